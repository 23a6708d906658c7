/*
 * Drives the launcher screen under Robolectric through its own fields and buttons, then checks
 * what reaches the saved places file, which toast shows, and which activity or service gets
 * started. The static savePlace helper and FILENAME are reused by LocationUpdatesServiceTest, so
 * both suites read and write the same file the activity uses. The permission test expects the
 * watch to start only once fine location is granted.
 */
package com.belnerio.ponraj.gps_location_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BasicGoogleMapsActivityTest {
    /**
     * Built from the resource id the same way as the activity's FILENAME, so readFile here opens
     * the file that savePlace appends to.
     */
    static final String FILENAME = String.valueOf(R.string.saved_place_name_key_value);
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * The fields take raw text, so a test can pass empty or non-numeric values and reach the
     * activity's own parsing and checks.
     */
    static void savePlace(BasicGoogleMapsActivity activity, String title, String latitude, String longitude) {
        ((EditText) activity.findViewById(R.id.place_title)).setText(title);
        ((EditText) activity.findViewById(R.id.place_latitude)).setText(latitude);
        ((EditText) activity.findViewById(R.id.place_longitude)).setText(longitude);
        // performClick goes through onClick's switch on the view id, so the button wiring is
        // exercised as well as savePlace.
        activity.findViewById(R.id.save_place_button).performClick();
    }

    @Test
    public void savesPlacesEnabledAndOpensSettings() {
        BasicGoogleMapsActivity activity = Robolectric.setupActivity(BasicGoogleMapsActivity.class);
        savePlace(activity, "Home", "12.97", "77.59");
        savePlace(activity, "Office", "13.08", "80.27");
        assertEquals("Location Saved", ShadowToast.getTextOfLatestToast());
        // Records keep the save order, with title, latitude, longitude and the "Y" flag joined by
        // "----"; a latitude typed as "12.97" is parsed to a double and written back as 12.97.
        assertEquals(Arrays.asList("Home----12.97----77.59----Y", "Office----13.08----80.27----Y"),
                FileReadWriter.readFile(FILENAME, app));

        activity.findViewById(R.id.settings_button).performClick();
        // getNextStartedActivity returns the intent the activity passed to startActivity, so its
        // component names the screen that was opened.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectsMissingOrNonNumericFields() {
        BasicGoogleMapsActivity activity = Robolectric.setupActivity(BasicGoogleMapsActivity.class);
        // "north" makes Double.parseDouble throw, both coordinates become NaN, and the warning
        // toast is shown instead of a save.
        savePlace(activity, "Home", "north", "77.59");
        assertEquals("Enter a place, its latitude and longitude", ShadowToast.getTextOfLatestToast());
        savePlace(activity, "", "12.97", "77.59");
        // A title holding the "----" separator is refused like an empty one, so none of these
        // three calls reaches writeFile.
        savePlace(activity, "Home----Gate", "12.97", "77.59");
        assertEquals(0, FileReadWriter.readFileCount(FILENAME, app));
    }

    @Test
    public void startsTheWatchOnceLocationIsGranted() {
        BasicGoogleMapsActivity activity = Robolectric.setupActivity(BasicGoogleMapsActivity.class);
        savePlace(activity, "Home", "12.97", "77.59");
        // No permission is granted yet, so startLocationWatch requests it and starts no service;
        // null means no service start was recorded.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fresh activity's onResume finds anyOneLocEnabled set by the save above, and with the
        // permission now granted it starts LocationUpdatesService.
        Robolectric.buildActivity(BasicGoogleMapsActivity.class).setup();
        assertEquals(LocationUpdatesService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}

/*
 * Loads two saved places, Home enabled with "Y" and Office disabled with "N", into the saved
 * locations list, then checks each row's mark and text, what a tap and a long press do, and what
 * the file and the anyOneLocEnabled flag hold. The file and flag are checked only after
 * controller.pause().stop(). Rows are built through the adapter's getView, so the checks see what
 * the list would draw.
 */
package com.belnerio.ponraj.gps_location_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShowSavedLocationActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final String FILENAME = BasicGoogleMapsActivityTest.FILENAME;
    ActivityController<ShowSavedLocationActivity> controller;
    ListView rows;

    @Before
    public void openTwoSavedPlaces() {
        FileReadWriter.writeFile(FILENAME, "Home", 12.97, 77.59, "Y", app);
        FileReadWriter.writeFile(FILENAME, "Office", 13.08, 80.27, "N", app);
        // setup runs create, start and resume, so the list is filled from the two records written
        // above.
        controller = Robolectric.buildActivity(ShowSavedLocationActivity.class).setup();
        rows = controller.get().findViewById(R.id.Show_Search_location_in_Activity_list_view);
    }

    /**
     * getView with a null convertView builds a fresh row; getCreatedFromResId tells which mipmap
     * its drawable was made from.
     */
    private void assertRow(int position, int mark, String title, String desc) {
        View row = rows.getAdapter().getView(position, null, rows);
        ImageView image = row.findViewById(R.id.list_view_selected_image);
        assertEquals(mark, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(title, ((TextView) row.findViewById(R.id.list_view_title)).getText().toString());
        assertEquals(desc, ((TextView) row.findViewById(R.id.list_view_desc)).getText().toString());
    }

    @Test
    public void listsEachPlaceWithItsMark() {
        assertEquals(2, rows.getAdapter().getCount());
        // Home's "Y" shows the green check mark and Office's "N" the red error mark, each with its
        // coordinates in the description.
        assertRow(0, R.mipmap.ic_green_check_mark, "Home", "LAT: 12.97 LANG: 77.59");
        assertRow(1, R.mipmap.ic_red_error_mark, "Office", "LAT: 13.08 LANG: 80.27");
    }

    @Test
    public void tapFlipsAPlaceAndStopRewritesTheFile() {
        // Tapping Office flips it from "N" to enabled; tapping Home then flips it from "Y" to
        // disabled.
        rows.performItemClick(null, 1, 1);
        assertEquals("Location is enabled for GPS Alarm", ShadowToast.getTextOfLatestToast());
        rows.performItemClick(null, 0, 0);
        assertEquals("Location is disabled for GPS Alarm", ShadowToast.getTextOfLatestToast());
        assertRow(0, R.mipmap.ic_red_error_mark, "Home", "LAT: 12.97 LANG: 77.59");

        controller.pause().stop();
        // After stop the file holds both records with their flags swapped.
        assertEquals(Arrays.asList("Home----12.97----77.59----N", "Office----13.08----80.27----Y"),
                FileReadWriter.readFile(FILENAME, app));
        // Office is now enabled, so the flag stays true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("anyOneLocEnabled", false));
    }

    private void longPressAndAnswer(int position, int button) {
        // The long-click listener is called directly with a null view, which it is expected to
        // accept.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, position, position);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Draining the main looper runs work posted when the dialog button is clicked before the
        // test checks the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressYesDeletesAPlaceAndCancelKeepsIt() {
        // The negative answer keeps Office, so both rows remain.
        longPressAndAnswer(1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows.getAdapter().getCount());
        // The positive answer on row 0 deletes Home.
        longPressAndAnswer(0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Successfully Deleted Saved Location", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getAdapter().getCount());

        controller.pause().stop();
        assertEquals(Arrays.asList("Office----13.08----80.27----N"), FileReadWriter.readFile(FILENAME, app));
        // Only Office remains, flagged "N", so no place is enabled and the flag is false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("anyOneLocEnabled", false));
    }
}

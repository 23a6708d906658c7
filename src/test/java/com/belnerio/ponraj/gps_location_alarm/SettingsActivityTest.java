/*
 * Opens the settings screen, takes its preference fragment and works its rows as a user does by
 * clicking list items, then checks toasts, started activities, the saved places file and the
 * default shared preferences. openSettings drains the main looper after setup so the fragment is
 * attached before findFragmentById. tapRow finds a row by the Preference object that the fragment
 * returns for a key, so the tests do not depend on row order. Tones answers media queries for the
 * tone test only, where it is registered under the "media" authority.
 */
package com.belnerio.ponraj.gps_location_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    static SettingsFragment openSettings() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // findFragmentById returns null if the fragment is not attached yet, which the idle above
        // prevents.
        return (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_settings);
    }

    // Taps the row of the preference with this key, as a user does.
    static void tapRow(SettingsFragment fragment, String key) {
        // android.R.id.list is the ListView in which a PreferenceFragment lists its preferences.
        ListView rows = fragment.getView().findViewById(android.R.id.list);
        // Rows are matched by identity with the found Preference; a key that is not listed gets no
        // click and raises no error.
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (rows.getAdapter().getItem(i) == fragment.findPreference(key))
                rows.performItemClick(null, i, i);
    }

    @Test
    public void opensUnderGreenActionBarWithItsRowsAndGoesUp() {
        SettingsFragment fragment = openSettings();
        SettingsActivity activity = (SettingsActivity) fragment.getActivity();
        // The action bar container's background is read from a private field by reflection and is
        // expected to be a plain color.
        ColorDrawable bar = ReflectionHelpers.getField(activity.findViewById(
                android.support.v7.appcompat.R.id.action_bar_container), "mBackground");
        assertEquals(activity.getResources().getColor(R.color.myColorGREEN), bar.getColor());
        ListView rows = fragment.getView().findViewById(android.R.id.list);
        // The list adapter is expected to hold seven items.
        assertEquals(7, rows.getAdapter().getCount());
        // Tapping the minimum distance row only has to run without throwing; no check follows.
        tapRow(fragment, "pref_key_Minimum_Distance");

        // android.R.id.home is the up arrow; choosing it must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletesAllSavedPlacesOrSaysThereAreNone() {
        FileReadWriter.writeFile(BasicGoogleMapsActivityTest.FILENAME, "Home", 12.97, 77.59, "Y", app);
        SettingsFragment fragment = openSettings();
        // The first tap deletes the one saved record; the second finds nothing to delete and shows
        // the failure toast.
        tapRow(fragment, "pref_key_delete_locations");
        assertEquals("File Deleted Sucessfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, FileReadWriter.readFileCount(BasicGoogleMapsActivityTest.FILENAME, app));
        tapRow(fragment, "pref_key_delete_locations");
        assertEquals("Not able to Delete File or No Records to Delete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showLocationsRowOpensTheSavedPlaces() {
        tapRow(openSettings(), "pref_key_show_locations");
        assertEquals(ShowSavedLocationActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateRowOpensTheMarketOrElseTheWebPage() {
        SettingsFragment fragment = openSettings();
        tapRow(fragment, "pref_key_rate_app");
        // The first tap opens the market scheme URI built from the package name, since activity
        // checks are off and any start is recorded.
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());

        // With activity checks on, a start with no matching activity throws, and only the web
        // intent is given a resolver, so the market start fails and the row falls back to the web
        // page.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        tapRow(fragment, "pref_key_rate_app");
        // Only the data URI is compared, since that is what tells the two intents apart.
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    // Media store stand-in of the test: tone 7, whose file is /system/media/audio/alarms/Bell.mp3,
    // and no other.
    public static class Tones extends ContentProvider {
        /**
         * Returning true reports the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and order and always returns a cursor with the single DATA
         * column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA});
            // Only id 7 gets a row; any other id yields an empty cursor.
            if ("7".equals(uri.getLastPathSegment()))
                cursor.addRow(new Object[]{"/system/media/audio/alarms/Bell.mp3"});
            return cursor;
        }
        /**
         * The remaining operations do nothing, since the test only queries.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void toneRowShowsTheChosenToneOrTheDefault() {
        SettingsFragment fragment = openSettings();
        // With no tone stored, the row's summary is expected to read "Default RingTone".
        assertEquals("Default RingTone", fragment.findPreference("pref_key_ring_tone").getSummary());

        ShadowContentResolver.registerProviderInternal("media", new Tones());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_key_ring_tone", "content://media/internal/audio/media/7").commit();
        // The expected summary is the file name from the DATA path, Bell.mp3, without its
        // extension.
        assertEquals("Bell", fragment.findPreference("pref_key_ring_tone").getSummary());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_key_ring_tone", "content://media/internal/audio/media/8").commit();
        // Id 8 gets an empty cursor, so the summary falls back to the default text.
        assertEquals("Default RingTone", fragment.findPreference("pref_key_ring_tone").getSummary());
    }

    @Test
    public void storesTheVibrateAndSoundSwitches() {
        SettingsFragment fragment = openSettings();
        // No value is stored beforehand, so one tap turns vibrate on and leaves the sound switch
        // off until its own row is tapped.
        tapRow(fragment, "pref_key_vibrator_enabled_flag");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_key_vibrator_enabled_flag", false));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_key_Notification_sound_enabled_flag", false));
        tapRow(fragment, "pref_key_Notification_sound_enabled_flag");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_key_Notification_sound_enabled_flag", false));
    }
}

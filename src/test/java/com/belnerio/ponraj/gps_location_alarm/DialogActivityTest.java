/*
 * Opens the alarm screen for a place named "Home", with its vibrate and sound switches set in the
 * default shared preferences, and checks the text, the vibrator, the tone and what the stop button
 * does. openAlarm sets a ring volume and registers media info for the default alarm tone's URI, so
 * Robolectric's media player can prepare that source. The last test stores an empty tone choice
 * first and checks only that the screen still opens and finishes.
 */
package com.belnerio.ponraj.gps_location_alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    private DialogActivity openAlarm(boolean vibrate, boolean sound) {
        // The device's default alarm tone, as the media player finds it, at a volume it can play.
        ((AudioManager) app.getSystemService(AudioManager.class)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // The shadow media player accepts a data source only if media info has been added for it,
        // so the default alarm tone's URI is registered here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("content://settings/system/alarm_alert")),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // These keys are the ones the settings screen's vibrate and sound switches write, as
        // SettingsActivityTest shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_key_vibrator_enabled_flag", vibrate)
                .putBoolean("pref_key_Notification_sound_enabled_flag", sound).commit();
        // The DestinationName extra carries the place title, which the screen shows as "Home
        // Reached!".
        Intent intent = new Intent(app, DialogActivity.class).putExtra("DestinationName", "Home");
        return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
    }

    @Test
    public void ringsAndVibratesUntilStopped() {
        DialogActivity alarm = openAlarm(true, true);
        assertEquals("Home Reached!", ((TextView) alarm.findViewById(R.id.dialog_text_view)).getText().toString());
        // The alarm sets the launcher's static flag, so the launcher's next onResume clears it
        // instead of starting the watch again.
        assertTrue(BasicGoogleMapsActivity.dialogActivityCompleted);
        Vibrator vibrator = (Vibrator) app.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The expected pattern waits 0 ms, vibrates 200 ms, then pauses 500 ms.
        assertArrayEquals(new long[]{0, 200, 500}, shadowOf(vibrator).getPattern());
        assertTrue(alarm.ringtone.isPlaying());

        // One tap on stop is expected to cancel the vibrator, stop the tone, finish the screen and
        // show the stopped toast.
        alarm.findViewById(R.id.dialog_stop_button).performClick();
        assertTrue(shadowOf(vibrator).isCancelled());
        assertFalse(alarm.ringtone.isPlaying());
        assertTrue(alarm.isFinishing());
        assertEquals("GPS Alarm is Stopped!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staysSilentAndStillWithBothSwitchesOff() {
        DialogActivity alarm = openAlarm(false, false);
        assertFalse(shadowOf((Vibrator) app.getSystemService(Vibrator.class)).isVibrating());
        // With both switches off, the tone object still exists but must not be playing.
        assertFalse(alarm.ringtone.isPlaying());
    }

    @Test
    public void silentToneChoiceStillShowsAndStopsTheAlarm() {
        // Written before openAlarm so the screen reads this tone choice while it is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_ring_tone", "").commit();
        DialogActivity alarm = openAlarm(true, true);
        alarm.findViewById(R.id.dialog_stop_button).performClick();
        assertTrue(alarm.isFinishing());
    }
}

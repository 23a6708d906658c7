/*
 * Full-screen alarm shown when a saved place is reached. It wakes and unlocks the screen and shows
 * the place name from the intent extra. It then starts vibration and the chosen ringtone, as the
 * shared preferences allow. The stop button cancels both and finishes the activity; onStop also
 * cancels them, but only when the keyguard is not engaged.
 */
package com.belnerio.ponraj.gps_location_alarm;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class DialogActivity extends Activity implements View.OnClickListener {

    // sound settings related variables...
    public static final String PREF_RING_TONE = "pref_key_ring_tone";
    SharedPreferences sharedPreferences;
    // Repeating vibration pattern
    private static final long[] PATTERN = {0, 200, 500};
    Vibrator vibrator;
    boolean vibratorCheckBoxValue;
    Ringtone ringtone;
    boolean NotificationCheckBoxValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are added before super.onCreate so the window can show over the lock screen
        // and turn the screen on from the start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.content_dialog);

        Button dialogButton = findViewById(R.id.dialog_stop_button);
        dialogButton.setOnClickListener(this);

        // Sets the static flag shared with BasicGoogleMapsActivity as soon as the alarm appears,
        // before any sound starts.
        BasicGoogleMapsActivity.dialogActivityCompleted = true;
        //Getting cityName from intent extra..
        Bundle bundle = getIntent().getExtras();
        String cityName = bundle.getString("DestinationName", "Destination");
        if (cityName != null)
            cityName += " Reached!";

        TextView textView = findViewById(R.id.dialog_text_view);
        textView.setText(cityName);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // With readAgain false the XML defaults are applied only the first time, so later user
        // choices are not overwritten.
        PreferenceManager.setDefaultValues(this, R.xml.settings_screen_value, false);
        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        String toneUriString = sharedPreferences.getString(PREF_RING_TONE, "default ringtone");
        Uri toneUri = Uri.parse(toneUriString);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), toneUri);

        // Both switches default to off, so with no saved settings the alarm is silent and still.
        vibratorCheckBoxValue = sharedPreferences.getBoolean("pref_key_vibrator_enabled_flag", false);
        NotificationCheckBoxValue = sharedPreferences.getBoolean("pref_key_Notification_sound_enabled_flag", false);
        // With repeat index 0 the pattern of 0 ms wait, 200 ms on and 500 ms off loops until
        // vibrator.cancel is called.
        if (vibratorCheckBoxValue)
            vibrator.vibrate(PATTERN, 0);
        // getRingtone gives null for a tone it can't open, such as the empty Uri of "Silent".
        if (NotificationCheckBoxValue && ringtone != null)
            ringtone.play();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_stop_button:
                // The button cancels vibration and sound itself, because onStop leaves them
                // running while the screen is locked.
                vibrator.cancel();
                if (ringtone != null)
                    ringtone.stop();
                finish();
                Toast.makeText(getBaseContext(), "GPS Alarm is Stopped!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onStop() {
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        boolean locked = km.inKeyguardRestrictedInputMode();
        // While the keyguard is engaged, as when the screen locks over the alarm, vibration and
        // ringtone keep going; the toast shows either way.
        if (!locked) {
            vibrator.cancel();
            if (ringtone != null)
                ringtone.stop();
        }
        Toast.makeText(getBaseContext(), "GPS Alarm is Stopped!", Toast.LENGTH_SHORT).show();
        super.onStop();
    }
}

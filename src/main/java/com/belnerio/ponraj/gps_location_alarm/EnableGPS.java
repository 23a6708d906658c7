package com.belnerio.ponraj.gps_location_alarm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Asks the user to turn GPS back on. It is called with the application context on the location
 * watch's thread, where no dialog can be shown, so it says so in a toast and opens the system's
 * location settings in a new task.
 */
public class EnableGPS {
    public void alertGPSMethod(Context context) {
        Toast.makeText(context, "GPS is disabled, enable Location for GPS Alarm", Toast.LENGTH_LONG).show();
        Intent locationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        locationSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(locationSettings);
    }
}

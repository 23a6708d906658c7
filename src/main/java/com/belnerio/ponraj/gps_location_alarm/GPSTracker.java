package com.belnerio.ponraj.gps_location_alarm;

import android.content.Context;
import android.os.Handler;

/**
 * GetGPSLocation as LocationUpdatesService runs it: created on the service's handler thread, it
 * registers for updates there and sends the title of an enabled saved place that a fix comes
 * within 1000 m of to the service's handler, once.
 */
public class GPSTracker extends GetGPSLocation {
    Handler messageHandler;
    boolean destinationSent = false;

    public GPSTracker(Context context, Handler messageHandler) {
        super(context);
        this.messageHandler = messageHandler;
        getLocation();
    }

    @Override
    void destinationReached(String[] titleAndlatlang) {
        // A place that ShowSavedLocationActivity flagged "N" is disabled for the alarm.
        if (!destinationSent && !titleAndlatlang[3].equalsIgnoreCase("N")) {
            destinationSent = true;
            messageHandler.obtainMessage(0, titleAndlatlang[0]).sendToTarget();
        }
    }

    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }
}

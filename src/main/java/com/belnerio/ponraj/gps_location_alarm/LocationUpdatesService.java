package com.belnerio.ponraj.gps_location_alarm;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Service that creates GPSTracker on its own HandlerThread and opens the alarm dialog when the
 * tracker sends a destination message.
 */
public class LocationUpdatesService extends Service {
    LocationUpdateHandlerThread locationUpdateHandlerThread;
    // Set on the handler thread and read on the main thread in onDestroy.
    volatile GPSTracker gpsTracker;

    /**
     * Runs on the main looper, so the dialog is launched from the UI thread. msg.obj must be the
     * destination name as a String.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String cityName = (String) msg.obj;
            Intent dialogActivityIntent = new Intent(getApplicationContext(), DialogActivity.class);
            dialogActivityIntent.putExtra("DestinationName", cityName);
            PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, dialogActivityIntent, 0);
            try {
                pi.send(getApplicationContext(), 0, dialogActivityIntent);
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
            // The service stops after the first alarm, so each start watches for one arrival.
            stopSelf();
        }
    };


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationUpdateHandlerThread
                = new LocationUpdateHandlerThread
                ("Location Updates Handler Thread");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Log.e("locationupdateservice", Thread.currentThread().getName());
                // The tracker is created on the handler thread, not the main thread. A new start
                // replaces the previous tracker, so it reads the saved places again.
                if (gpsTracker != null)
                    gpsTracker.stopUsingGPS();
                gpsTracker = new GPSTracker(getApplicationContext(), messageHandler);
            }
        };
        // start() must come before prepareHandler(), because getLooper() returns the looper only
        // once the thread is running. A thread can be started once, so later starts reuse it.
        if (!locationUpdateHandlerThread.isAlive()) {
            locationUpdateHandlerThread.start();
            locationUpdateHandlerThread.prepareHandler();
        }
        locationUpdateHandlerThread.postTask(task);
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        // The tracker is missing when the service stops before the posted task has run.
        if (gpsTracker != null)
            gpsTracker.stopUsingGPS();
        locationUpdateHandlerThread.quit();
    }


    private class LocationUpdateHandlerThread extends HandlerThread {

        Handler locationUpdateServiceHandler;

        public LocationUpdateHandlerThread(String name) {
            super(name);
        }

        public void postTask(Runnable task) {
            locationUpdateServiceHandler.post(task);
        }

        public void prepareHandler() {

            locationUpdateServiceHandler = new Handler(getLooper());
        }
    }
}

/*
 * Runs LocationUpdatesService under Robolectric with fine location granted and GPS on, feeds it
 * fixes through the shadowed LocationManager, and checks when the alarm opens, when the service
 * stops itself, and how it reacts when a provider is switched off. The watch works on the
 * service's own HandlerThread, so idleWatch runs that looper first and then the main looper,
 * letting work handed between the threads finish. The ServiceController is kept in a field so a
 * test can send a second start or destroy the service later.
 */
package com.belnerio.ponraj.gps_location_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesServiceTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application's LocationManager is the one whose shadow the tests drive with
     * setProviderEnabled and simulateLocation.
     */
    final LocationManager locationManager = app.getSystemService(LocationManager.class);
    ServiceController<LocationUpdatesService> service;

    @Before
    public void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Each test starts from this state; the last two switch a provider off to reach the
        // service's warnings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void startWatch(Intent intent) {
        // The intent may be null, as in most tests here, or the one the launcher recorded;
        // startCommand passes flags 0 and start id 1.
        service = Robolectric.buildService(LocationUpdatesService.class, intent).create().startCommand(0, 1);
        idleWatch();
    }

    private void idleWatch() {
        // The service's handler thread field is read directly so its looper can be drained.
        shadowOf(((HandlerThread) service.get().locationUpdateHandlerThread).getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The watch asks for a fix every 5 s at most, so the clock moves on before each one.
    private void sendFix(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamps the fix with the shadow clock's current elapsed time, after idleFor has moved
        // that clock on.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        idleWatch();
    }

    @Test
    public void savedPlaceReachedOpensTheAlarmAndStopsTheWatch() {
        BasicGoogleMapsActivity launcher = Robolectric.setupActivity(BasicGoogleMapsActivity.class);
        BasicGoogleMapsActivityTest.savePlace(launcher, "Home", "12.97", "77.59");
        // Permission is granted in grantLocation, so the launcher's save starts the service, and
        // its recorded intent is used to start it here.
        startWatch(shadowOf(app).getNextStartedService());

        // 0.002 degrees of latitude is about 222 m (0.002 × 111 km), inside the 1000 m that
        // GPSTracker uses.
        sendFix(12.972, 77.59);
        Intent alarm = shadowOf(app).getNextStartedActivity();
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, alarm).setup().get();
        assertEquals("Home Reached!", ((TextView) dialog.findViewById(R.id.dialog_text_view)).getText().toString());
        // After reaching the place the service is expected to stop itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        sendFix(12.971, 77.59);
        // A second nearby fix must not open a second alarm.
        assertNull(shadowOf(app).getNextStartedActivity());
        Robolectric.buildActivity(BasicGoogleMapsActivity.class).setup();
        // The new launcher's onResume finds dialogActivityCompleted set by the alarm built above,
        // clears it, and does not start the watch again.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void farAwayOrDisabledPlaceRaisesNothing() {
        FileReadWriter.writeFile(BasicGoogleMapsActivityTest.FILENAME, "Home", 12.97, 77.59, "Y", app);
        // Office is saved with "N", so GPSTracker skips it even when a fix is near.
        FileReadWriter.writeFile(BasicGoogleMapsActivityTest.FILENAME, "Office", 13.08, 80.27, "N", app);
        startWatch(null);
        // 0.03 degrees of latitude from Home is about 3.3 km, far outside the radius.
        sendFix(13.0, 77.59);
        // 0.001 degrees of longitude at latitude 13.08 is about 108 m (111 km × cos 13.08° ×
        // 0.001), close enough to Office, but its flag is "N".
        sendFix(13.08, 80.271);
        // The tracker still keeps the latest fix exactly, which shows the fix arrived and was only
        // skipped by the checks.
        assertEquals(13.08, service.get().gpsTracker.getlatitude(), 0);
        assertEquals(80.271, service.get().gpsTracker.getlongtitude(), 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void secondStartKeepsOneWatch() {
        FileReadWriter.writeFile(BasicGoogleMapsActivityTest.FILENAME, "Home", 12.97, 77.59, "Y", app);
        startWatch(null);
        // A second start command with start id 2 must not add a second watch; exactly one alarm
        // start is expected below.
        service.startCommand(0, 2);
        idleWatch();
        sendFix(12.972, 77.59);
        assertEquals(DialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        service.destroy();
        // Destroying the service must leave no GPS location request registered.
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void gpsSwitchedOffAsksForLocationSettings() {
        startWatch(null);
        // Turning GPS off while watching is expected to open the system's location settings,
        // through EnableGPS.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idleWatch();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void networkSwitchedOffSaysItIsOffline() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Only the network provider is on when the watch starts, so switching it off reaches the
        // offline toast.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        startWatch(null);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        idleWatch();
        assertEquals("Network connection is offline", ShadowToast.getTextOfLatestToast());
    }
}

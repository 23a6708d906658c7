/*
 * Listens for location fixes and compares each with every place loaded from the saved-places file,
 * calling destinationReached with the parsed record of each place within 1000 m. The constructor
 * loads the records, and getLocation registers the listener with the best enabled fine-accuracy
 * provider. The framework then calls onLocationChanged with each fix, whose coordinates stay in
 * the fields for the getters. When GPS is switched off, EnableGPS prompts the user.
 */
package com.belnerio.ponraj.gps_location_alarm;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class GetGPSLocation implements LocationListener {
    Context myContext;
    Location location = null;
    double latitude = 0.0;
    double longitude = 0.0;
    List<String> fileOutputData = null;
    /**
     * The name is the resource id's number as text, not the string it names, so every reader and
     * writer of the saved places must build it the same way.
     */
    String FILENAME = String.valueOf(R.string.saved_place_name_key_value);
    LocationManager locationManager = null;

    public GetGPSLocation(Context context) {
        this.myContext = context;
        //Reading saved locations from file...
        // Records are read once here, so locations saved later are not seen by this listener.
        fileOutputData = FileReadWriter.readFile(FILENAME, myContext);
    }

    /**
     * Returns the field as it stands, which is null until the first onLocationChanged; without a
     * Looper argument the request delivers fixes on the calling thread's looper, so that thread
     * needs one.
     */
    public Location getLocation() {
        try {
            Log.e("getlocation", Thread.currentThread().getName());
            locationManager = (LocationManager) myContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                Toast.makeText(myContext, "location manger is disabled", Toast.LENGTH_LONG).show();
            }
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);

            String provider = locationManager.getBestProvider(criteria, true);
            //updates every 5 seconds or 1 meter of location change...
            locationManager.requestLocationUpdates(provider, 5000, 1, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e("getgpslocationFileread", Thread.currentThread().getName());
        this.location = location;
        for (String locationData : fileOutputData) {
            // A null fix keeps the previous coordinates, which start at 0.0, 0.0.
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            String[] titleAndlatlang = locationData.split("----");
            Location oldLocationData = new Location("PointA");
            Location newLocationData = new Location("PointB");
            // Fields 1 and 2 of a record hold latitude and longitude; a line with fewer fields or
            // non-numeric text throws here uncaught.
            oldLocationData.setLatitude(Double.parseDouble(titleAndlatlang[1]));
            oldLocationData.setLongitude(Double.parseDouble(titleAndlatlang[2]));
            newLocationData.setLatitude(latitude);
            newLocationData.setLongitude(longitude);
            //condition to check the saved location is within 1000 meters
            if ((oldLocationData.distanceTo(newLocationData) >= 0) && (oldLocationData.distanceTo(newLocationData) <= 1000)) {
                // Every saved place inside the range gets its own call, so two nearby places both
                // fire on one fix.
                Date date = new Date();
                Log.e("Destination Reached", Thread.currentThread().getName() + new Timestamp(date.getTime()));
                destinationReached(titleAndlatlang);
            }
        }
    }

    // Called with the record of each saved place within 1000 m of a fix. GPSTracker raises the
    // alarm from it.
    void destinationReached(String[] titleAndlatlang) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Only the GPS and network provider names get a reaction; other providers are ignored.
        if (LocationManager.GPS_PROVIDER.equalsIgnoreCase(provider)) {
            EnableGPS enableGps = new EnableGPS();
            enableGps.alertGPSMethod(myContext);
        } else if (LocationManager.NETWORK_PROVIDER.equalsIgnoreCase(provider)) {
            Toast.makeText(myContext, "Network connection is offline", Toast.LENGTH_LONG).show();
        }
    }

    //get the latitude of GPS locations...
    public double getlatitude() {
        // Needs a fix first; until one arrives location is null and this throws
        // NullPointerException.
        return location.getLatitude();
    }

    //get the longitude of GPS locations..
    public double getlongtitude() {
        return location.getLongitude();
    }

    // This method is to get the distance between two geo points in meters
    public static double distance_between(Location l1, Location l2) {
        double lat1 = l1.getLatitude();
        double lon1 = l1.getLongitude();
        double lat2 = l2.getLatitude();
        double lon2 = l2.getLongitude();
        double R = 6371; // Radius of the earth in km
        double dLat = (lat2 - lat1) * Math.PI / 180;
        double dLon = (lon2 - lon1) * Math.PI / 180;
        double a =
                Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                        Math.sin(dLon / 2) * Math.sin(dLon / 2) *
                                Math.cos(lat1 * Math.PI / 180) * Math.cos(lat2 * Math.PI / 180);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = R * c * 1000; // Distance in meters
        return d;
    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }


    @Override
    public void onProviderEnabled(String provider) {

    }
}

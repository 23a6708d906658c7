/*
 * Plain holder pairing a place title with its coordinates kept as a single string, both
 * replaceable through setters.
 */
package com.belnerio.ponraj.gps_location_alarm;

public class LocationDetails {
    String title;
    String latLang;
    public LocationDetails(String title,String latLang){
        this.title=title;
        this.latLang=latLang;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLatLang() {
        return latLang;
    }

    public void setLatLang(String latLang) {
        this.latLang = latLang;
    }
}

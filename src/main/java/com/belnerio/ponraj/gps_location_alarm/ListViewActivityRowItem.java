/*
 * Holds one saved place for the list: a title, a description, coordinates and an enabled flag kept
 * as text. The adapter reads the title, description and flag, and a flag of N in either case marks
 * the place as disabled in the row image.
 */
package com.belnerio.ponraj.gps_location_alarm;

public class ListViewActivityRowItem {

    private String listViewTitle;
    private String listViewDesc;
    private double latitude;
    private double longitude;
    private String locEnabled;

    public ListViewActivityRowItem(String listViewTitle, String listViewDesc, double latitude, double longitude, String locEnabled) {
        this.listViewTitle = listViewTitle;
        this.listViewDesc = listViewDesc;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locEnabled = locEnabled;
    }

    public String getLocEnabled() {
        return locEnabled;
    }

    public void setLocEnabled(String locEnabled) {
        this.locEnabled = locEnabled;
    }

    public String getListViewDesc() {
        return listViewDesc;
    }

    public void setListViewDesc(String listViewDesc) {
        this.listViewDesc = listViewDesc;
    }

    public String getListViewTitle() {
        return listViewTitle;
    }

    public void setListViewTitle(String listViewTitle) {
        this.listViewTitle = listViewTitle;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Gives the title and description on two lines; coordinates and flag are left out.
     */
    @Override
    public String toString() {
        return listViewTitle + "\n" + listViewDesc;
    }
}

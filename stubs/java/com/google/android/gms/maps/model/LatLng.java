/*
 * Stand-in for Google Play services maps' LatLng (play-services-maps is not served): a latitude
 * and longitude pair in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

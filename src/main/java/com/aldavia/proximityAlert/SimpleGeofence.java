/*
 * Immutable value holding one fence's parameters, which SimpleGeofenceStore writes and reads back
 * field by field. toGeofence maps each field onto Play services' Geofence.Builder.
 */
package com.aldavia.proximityAlert;

import com.google.android.gms.location.Geofence;

/**
 * A circular fence around a location, kept in SimpleGeofenceStore and turned into a Play services
 * Geofence when monitored.
 */
public class SimpleGeofence {

    private final String id;
    private final double latitude;
    private final double longitude;
    private final float radius;
    /**
     * A duration in milliseconds handed to setExpirationDuration, not a point in time;
     * Geofence.NEVER_EXPIRE (-1) means the fence does not expire.
     */
    private final long expiration;
    /**
     * Bit mask of Geofence.GEOFENCE_TRANSITION_* values; for example, ENTER | EXIT is 1 | 2 = 3.
     */
    private final int transition;

    public SimpleGeofence(String id, double latitude, double longitude, float radius, long expiration, int transition) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expiration = expiration;
        this.transition = transition;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public long getExpirationDuration() {
        return expiration;
    }

    public int getTransitionType() {
        return transition;
    }

    /**
     * The request id becomes the id that ReceiveGeofenceTransitionIntentService later hands to its
     * subclass for this fence.
     */
    public Geofence toGeofence() {
        return new Geofence.Builder()
                .setRequestId(id)
                .setTransitionTypes(transition)
                .setCircularRegion(latitude, longitude, radius)
                .setExpirationDuration(expiration)
                .build();
    }
}

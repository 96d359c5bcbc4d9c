/*
 * Saves each fence as five separate preference keys derived from its id, writing them together in
 * one editor and clearing them the same way. Doubles are stored as raw long bits because
 * SharedPreferences has no double type. Reading treats the latitude key as the marker that a fence
 * exists, and rebuilds the rest with 0 as the default for any field that is missing.
 */
package com.aldavia.proximityAlert;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps geofences in shared preferences, one set of keys per geofence id.
 */
public class SimpleGeofenceStore {

    /**
     * Name of the private preferences file that every instance of this store shares.
     */
    private static final String PREFERENCES = "SimpleGeofenceStore";
    private static final String KEY_PREFIX = "com.aldavia.geofence.";
    private static final String LATITUDE = "LATITUDE";
    private static final String LONGITUDE = "LONGITUDE";
    private static final String RADIUS = "RADIUS";
    private static final String EXPIRATION = "EXPIRATION";
    private static final String TRANSITION = "TRANSITION";

    private final SharedPreferences prefs;

    public SimpleGeofenceStore(Context context) {
        prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * For id "home" and field RADIUS, the key is KEY_PREFIX followed by "home_RADIUS".
     */
    private static String key(String id, String field) {
        return KEY_PREFIX + id + "_" + field;
    }

    /**
     * Returns null when no geofence is stored under the id.
     */
    public SimpleGeofence getGeofence(String id) {
        // Only the latitude key decides whether a fence exists; if other keys are absent, those
        // fields come back as 0.
        if (!prefs.contains(key(id, LATITUDE))) {
            return null;
        }
        // longBitsToDouble reverses doubleToRawLongBits bit for bit, so a stored latitude such as
        // 45.5 reads back exactly.
        return new SimpleGeofence(id,
                Double.longBitsToDouble(prefs.getLong(key(id, LATITUDE), 0)),
                Double.longBitsToDouble(prefs.getLong(key(id, LONGITUDE), 0)),
                prefs.getFloat(key(id, RADIUS), 0),
                prefs.getLong(key(id, EXPIRATION), 0),
                prefs.getInt(key(id, TRANSITION), 0));
    }

    /**
     * The keys come from the id argument, not from geofence.getId(). apply() updates the in-memory
     * preferences at once and writes to disk asynchronously.
     */
    public void setGeofence(String id, SimpleGeofence geofence) {
        prefs.edit()
                .putLong(key(id, LATITUDE), Double.doubleToRawLongBits(geofence.getLatitude()))
                .putLong(key(id, LONGITUDE), Double.doubleToRawLongBits(geofence.getLongitude()))
                .putFloat(key(id, RADIUS), geofence.getRadius())
                .putLong(key(id, EXPIRATION), geofence.getExpirationDuration())
                .putInt(key(id, TRANSITION), geofence.getTransitionType())
                .apply();
    }

    /**
     * Removing keys that do not exist does nothing, so clearing an unknown id is harmless.
     */
    public void clearGeofence(String id) {
        prefs.edit()
                .remove(key(id, LATITUDE))
                .remove(key(id, LONGITUDE))
                .remove(key(id, RADIUS))
                .remove(key(id, EXPIRATION))
                .remove(key(id, TRANSITION))
                .apply();
    }
}

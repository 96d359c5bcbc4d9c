// Stand-in for Google Play services location: a fence transition, read from the intent's extras
// (EXTRA_TRANSITION with EXTRA_REQUEST_IDS, or EXTRA_ERROR_CODE); null for an intent with neither.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {
    public static final String EXTRA_TRANSITION = "geofence_transition";
    public static final String EXTRA_REQUEST_IDS = "geofence_request_ids";
    public static final String EXTRA_ERROR_CODE = "geofence_error_code";

    private final int transition;
    private final int errorCode;
    private final List<Geofence> fences;

    private GeofencingEvent(int transition, int errorCode, List<Geofence> fences) {
        this.transition = transition;
        this.errorCode = errorCode;
        this.fences = fences;
    }

    /**
     * Reads this stub's own extras; the triggering list is null when no ids were given, and each
     * fence carries only its request id.
     */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !(intent.hasExtra(EXTRA_TRANSITION) || intent.hasExtra(EXTRA_ERROR_CODE))) {
            return null;
        }
        List<Geofence> fences = null;
        String[] ids = intent.getStringArrayExtra(EXTRA_REQUEST_IDS);
        if (ids != null) {
            fences = new ArrayList<>();
            for (String id : ids) {
                fences.add(new Geofence.Builder().setRequestId(id).build());
            }
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1), intent.getIntExtra(EXTRA_ERROR_CODE, -1), fences);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return fences;
    }
}

// Stand-in for Google Play services location: keeps the fences added (by request id) so a run can
// read them, and answers success.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GeofencingApi {
    private final Map<String, Geofence> geofences = new LinkedHashMap<>();

    GeofencingApi() {
    }

    /**
     * Ignores the client and intent and answers success at once; Play services throws on an
     * unconnected client.
     */
    public PendingResult<Status> addGeofences(GoogleApiClient client, List<Geofence> fences, PendingIntent intent) {
        for (Geofence fence : fences) {
            geofences.put(fence.getRequestId(), fence);
        }
        return new PendingResult<>(Status.SUCCESS);
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        geofences.keySet().removeAll(requestIds);
        return new PendingResult<>(Status.SUCCESS);
    }

    public Collection<Geofence> getGeofences() {
        return Collections.unmodifiableCollection(geofences.values());
    }
}

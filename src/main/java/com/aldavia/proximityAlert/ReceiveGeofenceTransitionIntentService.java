/*
 * IntentService runs onHandleIntent on its worker thread, one intent at a time. Each intent is
 * parsed as a geofencing event and ends in at most one of the three abstract callbacks: an error
 * code for a failed event, otherwise the request ids of the triggering fences, routed by
 * transition type. Intents that carry no event or no fence list end without any callback.
 */
package com.aldavia.proximityAlert;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

/**
 * Receives the geofencing events Play services delivers and hands the request ids of the fences
 * entered or exited to the subclass; a failed event hands over its error code.
 */
public abstract class ReceiveGeofenceTransitionIntentService extends IntentService {

    public ReceiveGeofenceTransitionIntentService() {
        // The name is passed to IntentService, which uses it for its worker thread.
        super("ReceiveGeofenceTransitionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // An intent carrying no geofencing event ends here without calling the subclass.
        if (event == null) {
            return;
        }
        if (event.hasError()) {
            onError(event.getErrorCode());
            return;
        }
        List<Geofence> fences = event.getTriggeringGeofences();
        if (fences == null) {
            return;
        }
        // The ids keep the order of getTriggeringGeofences, one per fence.
        String[] ids = new String[fences.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = fences.get(i).getRequestId();
        }
        int transition = event.getGeofenceTransition();
        // Only ENTER and EXIT reach the subclass. A DWELL or any other transition value is dropped
        // after the ids have been collected.
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            onEnteredGeofences(ids);
        } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            onExitedGeofences(ids);
        }
    }

    protected abstract void onEnteredGeofences(String[] geofenceRequestIds);

    protected abstract void onExitedGeofences(String[] geofenceRequestIds);

    protected abstract void onError(int errorCode);
}

/*
 * Loads the zone list plus the parkings of one chosen zone into a ZoneParkingBundle. fetchRemote
 * refreshes all zones, picks a zone from the given zoneId or else from the location, then
 * refreshes that zone's parkings. Each refresh saves to storage and reads back from it. A flagged
 * error falls back to stored data with status 3, while any other error returns status 2 at once.
 * noConnectionResult makes the same zone choice from stored data only and always reports status 3.
 * The result field is shared with the subscribe callbacks so they can set its status.
 */
package com.zendatia.mobile.android.main.loader;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.common.utils.MapUtils;
import com.zendatia.mobile.android.main.model.ZoneParkingBundle;

public class ZoneListLoader extends ProgressLoader {
    private LatLng location;
    private int zoneId;

    /**
     * vehicles holds the Zone array read from storage and zones holds the Parking array; both are
     * filled inside subscribe callbacks.
     */
    private Zone[] vehicles;
    private Parking[] zones;
    private LoadResult result;

    public ZoneListLoader(Context context, StorageManager storage, RestClient restClient,
                          LatLng location, int zoneId) {
        super(context, storage, restClient);
        this.location = location;
        this.zoneId = zoneId;
    }

    private ZoneParkingBundle createResult(Zone[] zones, Parking[] parkings, int zoneId) {
        ZoneParkingBundle result = new ZoneParkingBundle();
        result.zones = zones;
        result.parkings = parkings;
        result.defaultZoneId = zoneId;
        return result;
    }

    @Override
    public boolean shouldFetch() {
        // Fetching needs either a usable location, meaning non-null and not at the map origin, or
        // an explicit zone id. A null location still fetches when zoneId is anything other than
        // Zone.NO_ID.
        return (location != null && !MapUtils.isAtOrigin(location)) || (zoneId != Zone.NO_ID);
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {
        result = new LoadResult();

        restClient.getAllZones()
                .subscribe(zones -> {
                    // Zones are saved first and then read back, so vehicles holds the stored form
                    // instead of the raw response.
                    storageManager.saveZones(zones);
                    vehicles = this.storageManager.getZones();
                }, error -> {
                    ErrorResponse errorResponse = ErrorMapper.toErrorInfo(error);
                    if (errorResponse.isFlagged) {
                        result.setStatus(3);

                        // set local data if present
                        vehicles = this.storageManager.getZones();
                    } else {
                        result.setStatus(2);
                        result.setError(errorResponse);
                    }
                });

        // Only status 2 stops here; status 3 from a flagged error goes on with whatever local
        // zones were found.
        if (result.getStatus() == 2) {
            return result;
        }

        // An empty or missing zone list is an error, even after a flagged fallback.
        if (vehicles == null || vehicles.length == 0) {
            result.setStatus(2);
            result.setError(ErrorMapper.errorFromResource(R.string.common_content_empty));
            return result;
        }

        int defaultZoneId;

        // check if zone id is pre-selected
        if (zoneId > Zone.NO_ID) {  // zone id is pre-selected
            defaultZoneId = zoneId;
        } else {   // find zone id by location
            defaultZoneId = storageManager.getZoneIdAt(location);
        }

        if (defaultZoneId != Zone.NO_ID) {
            // The zone id is copied into a final local so the lambdas can capture it. The parking
            // list is read back with false after a save and with true in the flagged fallback.
            final int zoneId = defaultZoneId;
            restClient.getParkings(zoneId)
                    .subscribe(parkings -> {
                        storageManager.saveParkings(parkings, zoneId);

                        // set parking list
                        this.zones = this.storageManager.getParkings(zoneId, false);
                    }, error -> {
                        ErrorResponse errorResponse = ErrorMapper.toErrorInfo(error);
                        if (errorResponse.isFlagged) {
                            result.setStatus(3);

                            // set local data if present
                            this.zones = this.storageManager.getParkings(zoneId, true);
                        } else {
                            result.setStatus(2);
                            result.setError(errorResponse);
                        }
                    });

            if (result.getStatus() == 2) {
                return result;
            }

            ZoneParkingBundle data = createResult(vehicles, zones, defaultZoneId);
            result.setData(data);
            // Only an untouched status becomes 1, so a 3 set by a flagged zones or parkings error
            // is kept alongside the data.
            if (result.getStatus() == 0)
                result.setStatus(1);
        } else {  // no zone is near
            result.setStatus(2);
            result.setError(ErrorMapper.errorFromResource(R.string.common_content_empty));
        }

        return result;
    }

    @Override
    protected LoadResult noConnectionResult() {
        // Offline results are always status 3; a missing zone list or zone adds an empty content
        // error but leaves that status.
        result = new LoadResult();
        result.setStatus(3);

        vehicles = storageManager.getZones();
        if (vehicles.length != 0) {  // has local data
            int zoneId;

            // check if zone id is pre-selected
            if (this.zoneId > Zone.NO_ID) {  // zone id is pre-selected
                zoneId = this.zoneId;
            } else {   // find zone id by location
                zoneId = storageManager.getZoneIdAt(location);
            }

            if (zoneId != Zone.NO_ID) {
                zones = storageManager.getParkings(zoneId, true);
                ZoneParkingBundle data = createResult(vehicles, zones, zoneId);
                result.setData(data);
            } else {
                result.setError(ErrorMapper.errorFromResource(R.string.common_content_empty));
            }
        } else {
            result.setError(ErrorMapper.errorFromResource(R.string.common_content_empty));
        }

        return result;
    }
}

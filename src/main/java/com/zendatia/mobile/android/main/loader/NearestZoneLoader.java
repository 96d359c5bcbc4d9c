/*
 * Loads map data as a progress loader, either around a location or for the zone of a running rent.
 * fetchRemote pulls details through MapUtils, attaches the stored zones and saves the bundle,
 * returning status 1, or status 2 with error info on any throwable. noConnectionResult builds the
 * same kind of result from stored parking details instead. isStale lets callers refetch after one
 * minute.
 */
package com.zendatia.mobile.android.main.loader;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.common.utils.MapUtils;
import com.zendatia.mobile.android.main.model.MapDataBundle;

public class NearestZoneLoader extends ProgressLoader {
    private LatLng location;

    public NearestZoneLoader(Context context, StorageManager storage, RestClient restClient,
                             LatLng location) {
        super(context, storage, restClient);
        this.location = location;
    }

    @Override
    public boolean shouldFetch() {
        return true;
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {
        LoadResult result = new LoadResult();

        try {
            // A null location, or one less than 1.0 from the origin as MapUtils measures it, is
            // rejected and ends in status 2 through the catch below.
            if (location == null || MapUtils.distanceFromOrigin(location) < 1.0F) {
                throw new Exception("Location is invalid");
            }

            MapDataBundle data;

            Rent rent = storageManager.getRent();
            if (rent == null) {  // no running rent
                data = MapUtils.loadParkingDetailsAt(location);
            } else {  // rent is running
                data = MapUtils.loadParkingDetails(rent.zoneId);
            }

            // Stored zones are attached before the bundle is saved, so the saved copy and the
            // returned data both carry them.
            data.setZones(storageManager.getZones());
            storageManager.saveMapData(data);

            result.setStatus(1);
            result.setData(data);
        } catch (Throwable t) {
            result.setStatus(2);
            result.setError(ErrorMapper.toErrorInfo(t));
            result.setMessage(t.getMessage());
        }

        return result;
    }

    @Override
    protected LoadResult noConnectionResult() {
        LoadResult result = new LoadResult();

        try {
            if (location == null || MapUtils.distanceFromOrigin(location) < 1.0F) {
                throw new Exception("Location is invalid");
            }

            MapDataBundle data;

            Rent rent = storageManager.getRent();
            if (rent == null) {  // no running rent
                data = storageManager.getParkingDetailAt(location);
            } else {  // rent is running
                data = storageManager.getParkingDetail(rent.zoneId);
            }

            result.setStatus(1);
            result.setData(data);
        } catch (Exception t) {
            result.setStatus(2);
            result.setMessage(t.getMessage());
        }


        return result;
    }

    public boolean isStale(){
        // Stale once more than 60,000 ms, one minute, have passed since lastLoadedAt.
        return System.currentTimeMillis() - lastLoadedAt > 60000L;
    }
}

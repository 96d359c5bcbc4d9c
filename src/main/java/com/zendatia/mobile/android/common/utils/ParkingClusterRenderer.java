/*
 * Picks map marker icons for parking clusters and for single parkings, and caches each built icon
 * in the base renderer under its count and flags. In renting mode, as reported by storage, the
 * counts are free spots; otherwise they are available scooters. Each render hook first asks
 * getIcon for a cached descriptor. On a miss it builds one through ParkingMarkerIcons and stores
 * it, then sets it on the marker options. Any exception is logged rather than thrown.
 */
package com.zendatia.mobile.android.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.orhanobut.logger.Logger;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.storage.StorageManager;

public class ParkingClusterRenderer extends ClusterRenderer<ClusterItem> {

    private StorageManager storage;
    private Context context;

    public ParkingClusterRenderer(Context context, GoogleMap map, ClusterManager<ClusterItem> clusterManager, StorageManager storage) {
        super(context, map, clusterManager);
        this.context = context;
        this.storage = storage;
    }

    @Override
    protected void onBeforeClusterRender(Cluster<ClusterItem> cluster, MarkerOptions markerOptions) {
        try {
            // Read once per cluster, so every item in that cluster is counted in the same mode.
            boolean rentMode = storage.isRentingOrJustAfterRented();
            int sum = 0;
            for (ClusterItem item : cluster.getItems()) {
                // Every item is cast to Parking, so any other ClusterItem type throws and is
                // caught below.
                Parking parking = (Parking) item;
                int spots = rentMode ?
                        parking.realmGet$availableSpots() :
                        parking.realmGet$availableScooters();

                // The total is the cache key, so clusters with equal totals share one icon; for
                // example, parkings with 2, 0 and 5 give 7.
                sum += ParkingMarkerIcons.orZero(spots);
            }

            // Cluster icons are looked up by the sum, with the cluster flag set and the bonus flag
            // cleared.
            BitmapDescriptor icon = getIcon(sum, true, false);

            if (icon == null) {
                // The icon is drawn from the sum, the mode and the current network state.
                Bitmap iconBitmap = ParkingMarkerIcons.createClusterIcon(sum, rentMode, NetworkUtils.isNetworkConnected(context));
                icon = BitmapDescriptorFactory.fromBitmap(iconBitmap);
                // The descriptor keeps this bitmap, and the map draws it for each marker that
                // gets the cached icon, so it is not recycled.
                putIcon(icon, sum, true, false);
            }

            markerOptions.icon(icon);
        } catch (Exception e) {
            Logger.e("onBeforeClusterRendered " + e.getMessage());
        }
    }

    @Override
    protected void onBeforeItemRender(ClusterItem item, MarkerOptions markerOptions) {
        try {
            Parking parking = (Parking) item;

            boolean rentMode = storage.isRentingOrJustAfterRented();
            int spots = rentMode ?
                    parking.realmGet$availableSpots() :
                    parking.realmGet$availableScooters();

            // The bonus follows the mode: the drop-off bonus when renting, the pick-up bonus
            // otherwise.
            boolean hasBonus = rentMode ?
                    parking.realmGet$dropOffBonus() :
                    parking.realmGet$pickUpBonus();

            // Single-parking icons are cached by count and bonus flag, so two parkings that both
            // have 3 spots and a bonus reuse one descriptor.
            BitmapDescriptor icon = getIcon(spots, false, hasBonus);

            if (icon == null) {
                Bitmap iconBitmap = ParkingMarkerIcons.createParkingIcon(parking, rentMode);
                icon = BitmapDescriptorFactory.fromBitmap(iconBitmap);
                putIcon(icon, spots, false, hasBonus);
            }

            markerOptions.icon(icon);
        } catch (Exception e) {
            Logger.e("onBeforeClusterItemRendered " + e.getMessage());
        }
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<ClusterItem> cluster) {
        // A one-item cluster is drawn as a single parking marker instead of a cluster bubble.
        return cluster.getSize() > 1;
    }
}

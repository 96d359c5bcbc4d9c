/*
 * Map helpers for the zone and parking screens: bounds of markers, distances, choosing the cluster
 * renderer, loading a zone with its parking spots, and point-in-zone tests. The loaders turn
 * Observables into plain return values by subscribing and then reading a ResultHolder filled by
 * the callbacks. They therefore depend on the source emitting before subscribe returns.
 */
package com.zendatia.mobile.android.common.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.PolyUtil;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.common.async.ResultHolder;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.main.model.MapDataBundle;

import java.util.Collection;

import io.reactivex.Observable;

public class MapUtils {

    /**
     * This is the outcome of resolveTransition; isSwitch is true only when the current cluster
     * renderer must be replaced.
     */
    public enum ParkingTransition {
        STAY_ON_PARKING(false),
        SWITCH_TO_PARKING(true),
        STAY_ON_ZONE(false),
        SWITCH_TO_ZONE(true ),
        ;

        public boolean isSwitch;

        ParkingTransition(boolean isSwitch) {
            this.isSwitch = isSwitch;
        }
    }

    /**
     * Each marker is added together with its reflection through point, which keeps the bounds
     * centered on point. For example, point (10, 20) and marker (11, 22) also add (9, 18), giving
     * bounds 9..11 by 18..22. Positions within one meter of (0, 0) are skipped.
     */
    public static LatLngBounds boundsOfMarkers(LatLng point, Collection<Parking> markers) {
        LatLngBounds.Builder builder = LatLngBounds.builder().include(point);
        for (Parking c : markers) {
            if(c != null && !MapUtils.isAtOrigin(c.getPosition())) {
                LatLng pos = c.getPosition();
                builder.include(pos);
                LatLng mirrored = mirrorPoint(pos, point);
                builder.include(mirrored);
            }
        }
        return builder.build();
    }

    /**
     * Unlike boundsOfMarkers there is no anchor point. If every item is null or at the origin, no
     * point is included and LatLngBounds.Builder.build throws IllegalStateException.
     */
    public static LatLngBounds boundsOfClusterItems(Collection<com.google.maps.android.clustering.ClusterItem> items) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (com.google.maps.android.clustering.ClusterItem c : items) {
            if(c != null && !MapUtils.isAtOrigin(c.getPosition())) {
                LatLng pos = c.getPosition();
                builder.include(pos);
            }
        }
        return builder.build();
    }

    public static float distanceFromOrigin(LatLng item) {
        return distanceMeters(item, new LatLng(0,0));
    }

    public static boolean isAtOrigin(LatLng item) {
        return distanceFromOrigin(item) < 1;
    }

    /**
     * Location.distanceBetween writes the distance in meters into res[0]; the bearings it can also
     * return need a longer array and are not requested.
     */
    public static float distanceMeters(LatLng item1, LatLng item2) {
        float[] res = new float[1];
        Location.distanceBetween(item1.latitude, item1.longitude, item2.latitude, item2.longitude, res);
        return res[0];
    }

    private static LatLng mirrorPoint(LatLng point, LatLng mirror) {
        // reflects point through mirror
        double lat = (mirror.latitude * 2) - point.latitude;
        // For example, point (11, 22) mirrored through (10, 20) gives (2*10-11, 2*20-22) = (9,
        // 18).
        double lng = (mirror.longitude * 2) - point.longitude;
        return new LatLng(lat,lng);
    }

    public static ParkingTransition resolveTransition(float dist, com.google.maps.android.clustering.view.ClusterRenderer renderer, StorageManager model) {
        // Parking mode is chosen when dist is at least 10 or a rental is running or just ended;
        // otherwise zone mode is chosen. The result says whether the current renderer already
        // matches. For dist 4, not renting, and a ParkingClusterRenderer, the answer is
        // SWITCH_TO_ZONE.
        boolean isParking = dist >= 10 || model.isRentingOrJustAfterRented();
        if (isParking) {
            // currently displayed zone changes to parking
            if(renderer instanceof ParkingClusterRenderer) {
                return ParkingTransition.STAY_ON_PARKING;
            } else {
                return ParkingTransition.SWITCH_TO_PARKING;
            }
        } else {
            // Back to normal zone render
            if(renderer instanceof ZoneClusterRenderer) {
                return ParkingTransition.STAY_ON_ZONE;
            } else {
                return ParkingTransition.SWITCH_TO_ZONE;
            }
        }
    }

    /**
     * The zone is fetched before its spots, and the third MapDataBundle argument is always null
     * here.
     */
    public static MapDataBundle loadParkingDetails(int zoneId) throws Throwable {
        Zone zone = fetchZone(zoneId);
        Parking[] spots = fetchSpots(zoneId);
        return new MapDataBundle(zone,spots,null);
    }

    public static MapDataBundle loadParkingDetailsAt(LatLng location) throws Throwable {
        Zone zone = fetchZoneAt(location);
        Parking[] spots = fetchSpots(zone.realmGet$id());
        return new MapDataBundle(zone,spots,null);
    }

    private static Zone fetchZone(int id) throws Throwable {
       final ResultHolder result = new ResultHolder();
        // fromCallable without a scheduler runs getZone on the calling thread during subscribe, so
        // the holder is filled before it is read below. State 2 marks an error and state 1 a
        // value.
        Observable.fromCallable(() -> AppApplication.getInstance().getStorage().getZone(id)).subscribe(details -> {
            result.setState(1);
            result.setValue(details);
        }, throwable -> {
            result.setState(2);
            result.setValue((Throwable)throwable);
        });

        if (result.getState() == 2) {
            throw (Throwable) result.getValue();
        } else {
            return (Zone) result.getValue();
        }
    }

    private static Parking[] fetchSpots(int id) throws Throwable {
        final ResultHolder result = new ResultHolder();
        // The holder is read right after subscribe, so a result is only seen if getParkings emits
        // on the calling thread; a later emission arrives after the method has returned.
        AppApplication.getInstance().getApiClient().getParkings(id).subscribe(details -> {
            result.setState(1);
            result.setValue(details);
        }, throwable -> {
            result.setState(2);
            result.setValue((Throwable)throwable);
        });

        if (result.getState() == 2) {
            throw (Throwable) result.getValue();
        } else {
            return (Parking[]) result.getValue();
        }
    }

    private static Zone fetchZoneAt(LatLng location) throws Throwable {
        final ResultHolder result = new ResultHolder();
        // This follows the same pattern as fetchZone. If the observable emits several zones, each
        // one overwrites the holder, and the last one emitted before the read is returned.
        AppApplication.getInstance().getStorage().observeZoneAt(location).subscribe(details -> {
            result.setState(1);
            result.setValue(details);
        }, throwable -> {
            result.setState(2);
            result.setValue((Throwable)throwable);
        });

        if (result.getState() == 2) {
            throw (Throwable) result.getValue();
        } else {
            return (Zone) result.getValue();
        }
    }

    public static boolean isPointInZone(LatLng position, int selectedZoneId, StorageManager model) {
        Zone zone = model.getZone(selectedZoneId);
        if(zone != null) {
            // The zone area is an encoded polyline, decoded to a vertex list and tested with
            // geodesic edges; an unknown zone id yields false.
            return PolyUtil.containsLocation(position, PolyUtil.decode(zone.realmGet$area()),true);
        } else {
            return false;
        }
    }
}

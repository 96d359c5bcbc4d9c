package com.zendatia.mobile.android.common.storage.cache;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.PreStartQuestion;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.utils.MapUtils;
import com.zendatia.mobile.android.main.model.MapDataBundle;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MapDataStore {

    /**
     * Returns the id of the zone whose position is closest by spherical distance. Returns
     * Zone.NO_ID for a null position, for one where MapUtils.isAtOrigin holds, or when the query
     * throws. Because the comparison is strict, the first zone found wins a tie.
     */
    public static synchronized int findNearestZoneId(LatLng latLng) {
        if (latLng == null || MapUtils.isAtOrigin(latLng)) {
            return Zone.NO_ID;
        }

        Realm realm = null;
        try {
            realm = Realm.getInstance(realmConfiguration());
            // -1 is returned when the cache holds no zones
            int nearestZoneId = -1;
            double lowestDistance = Double.MAX_VALUE;

            RealmResults<Zone> zoneResults = realm.where(Zone.class)
                    .findAll();
            for (Zone zone : zoneResults) {
                double distance = SphericalUtil.computeDistanceBetween(latLng, zone.getPosition());
                if (distance < lowestDistance) {
                    lowestDistance = distance;
                    nearestZoneId = zone.realmGet$id();
                }
            }
            return nearestZoneId;
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "findTheNearestZoneId");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return Zone.NO_ID;
    }

    /**
     * Same search as findNearestZoneId, but it returns the zone itself. Results become invalid
     * once the Realm is closed in finally, so only a clone() leaves this method. Returns null for
     * a null or origin position, an empty cache or an exception.
     */
    public static synchronized Zone findNearestZone(LatLng latLng) {
        if (latLng == null || MapUtils.isAtOrigin(latLng)) {
            return null;
        }

        Realm realm = null;
        try {
            realm = Realm.getInstance(realmConfiguration());
            Zone nearestZone = null;
            double lowestDistance = Double.MAX_VALUE;

            RealmResults<Zone> zoneResults = realm.where(Zone.class)
                    .findAll();
            for (Zone zone : zoneResults) {
                double distance = SphericalUtil.computeDistanceBetween(latLng, zone.getPosition());
                if (distance < lowestDistance) {
                    lowestDistance = distance;
                    nearestZone = zone.clone();
                }
            }
            return nearestZone;
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "findTheNearestZone");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return null;
    }

    public static synchronized Zone loadZoneById(int zoneId) {
        Zone zone = null;
        Realm realm = null;
        try {
            realm = Realm.getInstance(realmConfiguration());

            // Same lookup as queryZoneById. Returns null when the id is absent or the query
            // throws.
            Zone z = realm.where(Zone.class).equalTo("id", zoneId).findFirst();

            if (z != null) {
                zone = z.clone();
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "restoreZoneById");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return zone;
    }

    /**
     * Unlike the other public readers, this one is not synchronized on the class.
     */
    public static Zone findZoneById(int zoneId) {
        Zone zone = null;
        Realm realm = null;
        try {
            realm = Realm.getInstance(realmConfiguration());

            Zone z = queryZoneById(realm, zoneId);

            if (z != null) {
                zone = z.clone();
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "restore");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return zone;
    }

    /**
     * Restores all the parkings in a zone at a given position.
     */
    public static synchronized MapDataBundle loadZoneSnapshotAt(LatLng passed) {
        // The no-arg bundle is what callers get when nothing matches or anything throws.
        MapDataBundle mapData = new MapDataBundle();
        Realm realm = null;

        try {
            realm = Realm.getInstance(realmConfiguration());
            // findZoneAt returns null only when no zones are cached, so otherwise some zone is
            // always picked, even when the point lies outside every zone.
            Zone zone = findZoneAt(realm, passed);

            if (zone != null) {
                Parking[] parkings = queryParkingsByZone(realm, zone.realmGet$id(), true);
                // loadZones opens its own Realm instance and locks the same class monitor. Java
                // monitors are reentrant, so this nested call does not block.
                Zone[] zones = loadZones();
                mapData = new MapDataBundle(zone.clone(), parkings, zones);
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "restore");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return mapData;
    }

    /**
     * Retrieves a single parking by its ID
     */
    public static synchronized MapDataBundle loadParkingSnapshot(int zoneId, int parkingId) {
        MapDataBundle mapData = new MapDataBundle();
        Realm realm = null;

        try {
            realm = Realm.getInstance(realmConfiguration());
            // If either id is missing, findFirst() gives null and clone() throws. The exception is
            // caught, and the empty bundle is returned.
            Parking parking = realm.where(Parking.class).equalTo("id", parkingId).findFirst();
            Zone zone = realm.where(Zone.class).equalTo("id", zoneId).findFirst();

            // The zones slot is null here, unlike the other snapshot loaders.
            mapData = new MapDataBundle(zone.clone(), new Parking[]{parking.clone()}, null);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "restore");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return mapData;
    }

    /**
     * Restores a zone and all its parkings given the passed ID
     */
    public static synchronized MapDataBundle loadZoneSnapshot(int zoneId) {
        MapDataBundle mapData = new MapDataBundle();
        Realm realm = null;

        try {
            realm = Realm.getInstance(realmConfiguration());

            Zone zone = queryZoneById(realm, zoneId);
            if (zone != null) {
                Parking[] parkings = queryParkingsByZone(realm, zone.realmGet$id(), true);
                Zone[] zones = loadZones();
                mapData = new MapDataBundle(zone.clone(), parkings, zones);
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "restore");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return mapData;
    }

    /**
     * Retrieves all zones from the cache.
     *
     * @return An array of all zones
     */
    public static synchronized Zone[] loadZones() {
        // Never returns null; a failure yields an empty array.
        Zone[] zones = new Zone[0];
        Realm realm = null;

        try {
            realm = Realm.getInstance(realmConfiguration());

            // Zones come back ordered by name.
            RealmResults<Zone> zoneResults = realm.where(Zone.class)
                    .findAllSorted("name");

            zones = new Zone[zoneResults.size()];
            for (int i = 0; i < zones.length; i++) {
                Zone zone = zoneResults.get(i);
                zones[i] = zone.clone();
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "restoreZones");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return zones;
    }

    /**
     * Retrieves all the parkings in a given zone.
     *
     * @param zoneId      The zone of the parkings to retrieve.
     * @param clearStatus Whether to clear the availability and bonus status of the
     *                    parkings retrieved.
     * @return An array of all the parkings in the specified zone.
     */
    public static synchronized Parking[] loadParkings(int zoneId, boolean clearStatus) {
        // Never null; a failure returns an empty array.
        Parking[] parkings = new Parking[0];
        Realm realm = null;

        try {
            realm = Realm.getInstance(realmConfiguration());

            parkings = queryParkingsByZone(realm, zoneId, clearStatus);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "restore");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return parkings;
    }

    /**
     * Stores the provided snapshot into the cache.
     * <p>
     * The provided zone and parkings are inserted or updated, and the
     * pre start questions of the zone are removed.
     *
     * @param mapDataBundle The snapshot to stores in the cache
     * @return true if so successful, false otherwise (cause logged)
     */
    public static synchronized boolean storeZoneSnapshot(MapDataBundle mapDataBundle) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(realmConfiguration());
            // Everything below is one transaction, and cancelTransaction undoes it on any
            // exception. A null bundle zone also lands there, because it throws after
            // beginTransaction.
            realm.beginTransaction();

            // The zone's pre-start questions are removed before the zone is upserted.
            realm.where(PreStartQuestion.class)
                    .equalTo("zoneId", mapDataBundle.zone.realmGet$id())
                    .findAll()
                    .deleteAllFromRealm();

            realm.copyToRealmOrUpdate(mapDataBundle.zone);
            // Upsert only: cached parkings of this zone that are not in the bundle stay, unlike in
            // storeParkings.
            for (Parking parking : mapDataBundle.parkings) {
                realm.copyToRealmOrUpdate(parking);
            }

            realm.commitTransaction();
            return true;
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "store");
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return false;
    }

    /**
     * Stores the provided zones into the cache. The provided zones
     * completely replace the zones currently in the cache if any
     *
     * @param zones The zones to store in the cache
     * @return true it there were no errors
     */
    public static synchronized boolean storeZones(Zone[] zones) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(realmConfiguration());
            realm.beginTransaction();
            // Starts with every cached zone id. Ids still present after the next loop are deleted.
            List<Integer> zoneIdsToDeleted = new LinkedList<>();
            RealmResults<Zone> currentZones = realm.where(Zone.class).findAll();

            // Track which zones to delete
            for (Zone zone : currentZones) {
                zoneIdsToDeleted.add(zone.realmGet$id());
            }

            // Delete associated pre start questions and update current zones
            for (Zone zone : zones) {
                // Boxing is required so that List.remove(Object) is called. A bare int would pick
                // remove(int index), removing by position or throwing IndexOutOfBoundsException.
                zoneIdsToDeleted.remove(Integer.valueOf(zone.realmGet$id()));
                realm.where(PreStartQuestion.class)
                        .equalTo("zoneId", zone.realmGet$id())
                        .findAll()
                        .deleteAllFromRealm();
                realm.copyToRealmOrUpdate(zone);
            }

            // Delete zones that are no longer needed
            for (Integer zoneId : zoneIdsToDeleted) {
                // Deletions run after the upserts, inside the same transaction. An empty zones
                // array therefore removes every cached zone along with its parkings.
                deleteZone(realm, zoneId);
            }

            realm.commitTransaction();
            return true;
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "store");
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return false;
    }

    /**
     * Stores the provided parkings into the cache. The provided parkings
     * completely replace the parkings of the given zone currently in the cache if any
     *
     * @param parkings The parkings to be stored in the cache
     * @param zoneId The zone in which the parkings belong to
     *
     * @return true if there were no errors
     */
    public static synchronized boolean storeParkings(Parking[] parkings, int zoneId) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(realmConfiguration());
            realm.beginTransaction();

            // Remove all the current parkings
            realm.where(Parking.class)
                    .equalTo("zoneId", zoneId)
                    .findAll()
                    .deleteAllFromRealm();

            // Insert the new parkings
            for (Parking parking : parkings) {
                // Each parking is upserted as given; its own zoneId is not checked against the
                // argument.
                realm.copyToRealmOrUpdate(parking);
            }

            realm.commitTransaction();
            return true;
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "store");
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return false;
    }

    /**
     * Finds up to {@code limit} parkings in a zone that are nearest to a given position.
     * Optionally filter parkings that have no available scooters or spots.
     *
     * @param zoneId      The ID of the zone to which the parkings should belong.
     * @param latLng      The position to which the parkings should nearest.
     * @param limit       The maximum number of parkings to retrieve.
     * @param hideNoAvail Whether to hide parkings with no available scooters or spots
     * @param filterDock  Whether to check available spots instead of available scooters
     * @return A list containing up to {@code limit} parkings
     */
    public static synchronized List<Parking> findNearestParkings(boolean hideNoAvail,
                                                    boolean filterDock,
                                                    final int limit,
                                                    final LatLng latLng,
                                                    int zoneId) {
        List<Parking> nearestParkings = new ArrayList<>();
        Realm realm = null;

        try {
            realm = Realm.getInstance(realmConfiguration());

            RealmQuery<Parking> query = realm.where(Parking.class)
                    .equalTo("zoneId", zoneId);

            // The availability filter runs in the query, on stored values, before status is
            // cleared below.
            if (hideNoAvail) {
                if (filterDock) {
                    query.greaterThan("availableSpots", 0);
                } else {
                    query.greaterThan("availableScooters", 0);
                }
            }
            RealmResults<Parking> parkingResults = query.findAll();

            List<Parking> parkingArrayList = new ArrayList<>(parkingResults);
            // Sorts by straight-line distance in metres from latLng, ascending.
            Collections.sort(parkingArrayList,
                    (lhs, rhs) -> compareDistance(lhs, rhs, toLocation(latLng)));

            // A limit of zero or less yields an empty list. Every returned parking has its status
            // cleared, whatever the filter flags.
            for (int i = 0; i < limit && i < parkingArrayList.size(); i++) {
                Parking parking = parkingArrayList.get(i).clone();
                clearParkingStatus(parking);
                nearestParkings.add(parking);
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "findTheNearestParkings");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return nearestParkings;
    }

    /**
     * Compares distance of two {@link Parking}s to a given {@link Location}.
     */
    private static int compareDistance(Parking lhs,
                                       Parking rhs,
                                       Location latLng) {
        Location locationLhs = toLocation(lhs);
        Location locationRhs = toLocation(rhs);

        // Location.distanceTo returns metres as a float.
        float comparison = latLng.distanceTo(locationLhs);
        float comparison1 = latLng.distanceTo(locationRhs);
        return Float.valueOf(comparison).compareTo(comparison1);
    }

    private static Location toLocation(LatLng latLng) {
        Location location = new Location("");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    private static Location toLocation(Parking parking) {
        Location location = new Location("");
        location.setLatitude(parking.realmGet$latitude());
        location.setLongitude(parking.realmGet$longitude());
        return location;
    }

    private static Zone queryZoneById(Realm realm, int id) {
        return realm.where(Zone.class)
                .equalTo("id", id)
                .findFirst();
    }

    private static Zone findZoneAt(Realm realm, LatLng passed) {
        RealmResults<Zone> zones = realm.where(Zone.class).findAll();
        // A zone matches when its polyline's bounding box contains the point, not the polygon
        // itself, so points near a zone's edge can match a neighbour. The first containing zone in
        // result order wins. Otherwise the zone whose box centre is nearest is returned.
        float shortestDistance = Float.MAX_VALUE;
        Zone closestZone = null;

        Location passedLocation = new Location("");
        // Reused across iterations; only its coordinates change.
        Location center = new Location("");
        passedLocation.setLatitude(passed.latitude);
        passedLocation.setLongitude(passed.longitude);

        for (Zone zone : zones) {
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            for (LatLng curr : PolyUtil.decode(zone.realmGet$area())) {
                boundsBuilder.include(curr);
            }

            // If an area decodes to no points, build() throws IllegalStateException, which aborts
            // the whole lookup.
            LatLngBounds bounds = boundsBuilder.build();
            if (bounds.contains(passed)) {
                // Returns a managed object, so callers must clone it before the Realm closes.
                return zone;
            }

            LatLng latLng = bounds.getCenter();
            center.setLatitude(latLng.latitude);
            center.setLongitude(latLng.longitude);
            float cachedDistance = passedLocation.distanceTo(center);
            if (cachedDistance < shortestDistance) {
                shortestDistance = cachedDistance;
                closestZone = zone;
            }
        }

        return closestZone;
    }

    /**
     * Parkings come back sorted by name, each one a clone(). With clearStatus, live availability
     * and bonus flags are reset on the clones.
     */
    private static Parking[] queryParkingsByZone(Realm realm, int zoneId, boolean clearStatus) {
        RealmResults<Parking> parkingResults = realm.where(Parking.class)
                .equalTo("zoneId", zoneId)
                .findAllSorted("name");

        Parking[] parkings = new Parking[parkingResults.size()];
        for (int i = 0; i < parkings.length; i++) {
            parkings[i] = parkingResults.get(i).clone();
            if (clearStatus) {
                clearParkingStatus(parkings[i]);
            }
        }

        return parkings;
    }

    /**
     * Integer.MIN_VALUE marks availability as unknown. Called here only on clone() results, never
     * on query results directly.
     */
    private static void clearParkingStatus(Parking parking) {
        parking.realmSet$availableScooters(Integer.MIN_VALUE);
        parking.realmSet$availableSpots(Integer.MIN_VALUE);
        parking.realmSet$dropOffBonus(false);
        parking.realmSet$pickUpBonus(false);
    }

    /**
     * Must run inside an open transaction. Parkings are removed first, then the zone row.
     * Pre-start questions of the zone are left in place.
     */
    private static void deleteZone(Realm realm, Integer id) {
        // Remove all the current parkings belonging to the zone
        realm.where(Parking.class)
                .equalTo("zoneId", id)
                .findAll()
                .deleteAllFromRealm();

        // Remove the zone
        realm.where(Zone.class)
                .equalTo("id", id)
                .findAll()
                .deleteAllFromRealm();
    }

    /**
     * Each call builds an identical configuration, as Realm requires for instances of the same
     * file. With deleteRealmIfMigrationNeeded, a schema mismatch deletes map_data.realm and every
     * stored zone, parking and question instead of migrating them.
     */
    private static RealmConfiguration realmConfiguration() {
        return new RealmConfiguration.Builder()
                .name("map_data.realm")
                .schemaVersion(2000)
                .deleteRealmIfMigrationNeeded()
                .build();
    }
}

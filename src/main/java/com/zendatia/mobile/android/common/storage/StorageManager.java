/*
 * Gives the app one shared entry point to its persisted data. A lazily created singleton builds
 * six SharedPreferences-backed stores from the first Context it receives. It forwards user, rent,
 * credentials, settings, permission and map-preference calls to those stores, while zone, parking
 * and scooter-reason data go to the static MapDataStore and ScooterReasonStore. The Rx methods
 * wrap lookups with Observable.create, so each lookup runs when subscribed, once per subscriber,
 * and ends either with a value and completion or with an error. mapStore is shared between the
 * map-preference calls and observeParkings, which reads the saved map mode to decide fleet
 * filtering.
 */
package com.zendatia.mobile.android.common.storage;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.zendatia.mobile.android.common.rest.model.AppSettings;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.SwitchScooterReason;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.storage.cache.MapDataStore;
import com.zendatia.mobile.android.common.storage.cache.ScooterReasonStore;
import com.zendatia.mobile.android.common.storage.model.Credentials;
import com.zendatia.mobile.android.common.storage.model.PermissionRequest;
import com.zendatia.mobile.android.common.storage.preferences.CredentialsStore;
import com.zendatia.mobile.android.common.storage.preferences.MapPreferences;
import com.zendatia.mobile.android.common.storage.preferences.MetaDataStore;
import com.zendatia.mobile.android.common.storage.preferences.PermissionRequestStore;
import com.zendatia.mobile.android.common.storage.preferences.RentStore;
import com.zendatia.mobile.android.common.storage.preferences.UserSessionStore;
import com.zendatia.mobile.android.common.utils.MapUtils;
import com.zendatia.mobile.android.common.view.CarouselRecyclerView;
import com.zendatia.mobile.android.main.model.MapDataBundle;

import io.reactivex.Observable;

import java.util.List;

/**
 * Use this class to access persistent data.
 */
public class StorageManager {

    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static StorageManager instance;

    private UserSessionStore userStore;
    private RentStore rentStore;
    private PermissionRequestStore permissionStore;
    private CredentialsStore credentialsStore;
    private MetaDataStore metaDataStore;
    /**
     * Also read by observeParkings, so the map mode saved through saveMapMode, saveRentingState or
     * saveOtherState changes which parkings that stream returns.
     */
    private MapPreferences mapStore;

    /**
     * The credentials, map, metadata, permission and rent stores each open a separate named
     * preferences file, so clearCredentials or clearRent wipes only its own file.
     */
    private StorageManager(Context context) {
        mapStore = new MapPreferences(context);
        credentialsStore = new CredentialsStore(context);
        metaDataStore = new MetaDataStore(context);
        permissionStore = new PermissionRequestStore(context);
        rentStore = new RentStore(context);
        userStore = new UserSessionStore(context);
    }

    @NonNull
    synchronized
    public static StorageManager getInstance(Context context) {
        // The method is synchronized, so two threads racing here cannot build two instances; only
        // the first caller's context is used, and later context arguments are ignored.
        if (instance == null) {
            instance = new StorageManager(context);
        }
        return instance;
    }

    //region Getters
    public AppSettings getMetaData() {
        return metaDataStore.loadMetaData();
    }

    public PermissionRequest getPermissionRequest() {
        return permissionStore.loadPermissionRequest();
    }

    public Rent getRent() {
        return rentStore.loadRent();
    }

    public User getUser() {
        return userStore.loadUser();
    }

    public Credentials getCredentials() {
        return credentialsStore.loadCredentials();
    }
    //endregion

    //region Setters
    public boolean saveMetaData(AppSettings settings) {
        return metaDataStore.saveMetaData(settings);
    }

    public boolean saveRent(Rent rent) {
        return rentStore.saveRent(rent);
    }

    public boolean saveUser(User user) {
        return userStore.saveUser(user);
    }

    public boolean saveCredentials(Credentials credentials) {
        return credentialsStore.saveCredentials(credentials);
    }

    public boolean savePermissionRequest(PermissionRequest request) {
        return permissionStore.savePermissionRequest(request);
    }

    /**
     * Removes every key in the rent preferences file, after which getRent returns null.
     */
    public boolean clearRent() {
        return rentStore.clearRent();
    }

    public boolean clearUser() {
        return userStore.clear();
    }

    public boolean clearCredentials() {
        return credentialsStore.clearCredentials();
    }
    //endregion

    //region Map preferences
    public void setPricing(boolean pricing) {
        mapStore.setPricing(pricing);
    }

    public void setTracking(boolean tracking) {
        mapStore.setTracking(tracking);
    }

    public void setCarouselMode(CarouselRecyclerView.ExpandState state) {
        this.mapStore.setCarouselMode(state);
    }

    public boolean saveMapMode(MapPreferences.MapMode mode) {
        return mapStore.saveMapMode(mode);
    }

    public boolean isTracking() {
        return this.mapStore.isTracking();
    }

    public boolean isPricing() {
        return this.mapStore.isPricing();
    }

    /**
     * Shortcuts for the two common modes; JUST_AFTER_RENTED_STATE can only be set through
     * saveMapMode.
     */
    public boolean saveRentingState() {
        return mapStore.saveMapMode(MapPreferences.MapMode.RENTING_STATE);
    }

    public boolean saveOtherState() {
        return mapStore.saveMapMode(MapPreferences.MapMode.OTHER_STATE);
    }

    /**
     * True for both RENTING_STATE and JUST_AFTER_RENTED_STATE; a stored mode that cannot be parsed
     * counts as OTHER_STATE and gives false.
     */
    public boolean isRentingOrJustAfterRented() {
        return mapStore.isRentingOrJustAfterRented();
    }

    public boolean isJustAfterRented() {
        return mapStore.isJustAfterRented();
    }

    public CarouselRecyclerView.ExpandState getCarouselMode() {
        return this.mapStore.getCarouselMode();
    }

    public boolean saveCameraPosition(CameraPosition position) {
        return mapStore.saveCameraPosition(position);
    }

    public CameraPosition getCameraPosition() {
        return mapStore.getCameraPosition();
    }

    public CameraPosition getDefaultCameraPosition() {
        return mapStore.getDefaultCameraPosition();
    }

    public LatLng getDefaultLocation() {
        return mapStore.getDefaultLocation();
    }

    public boolean setLastKnownLocation(LatLng position) {
        return mapStore.saveLastKnownLocation(position);
    }

    /**
     * Never null: with no saved location, the stored defaults give a LatLng of 0,0.
     */
    @NonNull
    public LatLng getLastKnownLocation() {
        return mapStore.getLastKnownLocation();
    }

    /**
     * Only resets the last known location to 0,0; camera position, tracking, pricing, carousel and
     * map mode keep their values.
     */
    public void clearMapPreferences() {
        mapStore.clearLastKnownLocation();
    }
    //endregion

    //region Map data

    public boolean saveZones(Zone[] zones) {
        return MapDataStore.storeZones(zones);
    }

    public Zone[] getZones() {
        return MapDataStore.loadZones();
    }

    public boolean saveParkings(Parking[] parkings, int zoneId) {
        return MapDataStore.storeParkings(parkings, zoneId);
    }

    public Parking[] getParkings(int zoneId, boolean pricingState) {
        return MapDataStore.loadParkings(zoneId, pricingState);
    }

    public boolean saveMapData(MapDataBundle bundle) {
        return MapDataStore.storeZoneSnapshot(bundle);
    }

    public MapDataBundle getParkingDetail(int zoneId) {
        return MapDataStore.loadZoneSnapshot(zoneId);
    }

    public MapDataBundle getParkingDetailAt(LatLng location) {
        return MapDataStore.loadZoneSnapshotAt(location);
    }

    public Zone getZoneAt(LatLng location) {
        return MapDataStore.findNearestZone(location);
    }

    public int getZoneIdAt(LatLng location) {
        return MapDataStore.findNearestZoneId(location);
    }

    //endregion

    //region Scooter's reasons
    public boolean saveChoices(SwitchScooterReason[] choices) {
        // Before storing, each reason gets a 1-based number from its array position (index 0
        // becomes number 1, index 2 becomes 3), and any reason whose id is "other" has its text
        // blanked. A null array skips this step and is passed straight to storeReasons.
        if (choices != null) {
            for (int i = 0; i < choices.length; i++) {
                SwitchScooterReason choice = choices[i];
                choice.realmSet$number(i + 1);
                if (choices[i].realmGet$id().equals("other")) {
                    choices[i].realmSet$text("");
                }
            }
        }
        return ScooterReasonStore.storeReasons(choices);
    }

    public SwitchScooterReason[] getChoices() {
        return ScooterReasonStore.loadReasons();
    }
    //endregion

    //region Rx

    public Observable<Zone> observeZone(LatLng position) {
        // A null position, or one that MapUtils.isAtOrigin flags, is thrown inside the try so it
        // reaches the subscriber as onError instead of a lookup; otherwise the zone from getZoneAt
        // is emitted and the stream completes.
        return Observable.create(emitter -> {
            try {
                if (position == null || MapUtils.isAtOrigin(position)) {
                    throw new Exception("Position is empty: " + position);
                }
                Zone zone = getZoneAt(position);
                emitter.onNext(zone);
                emitter.onComplete();
            } catch (Throwable t) {
                emitter.onError(t);
            }
        });
    }

    public Observable<Zone> observeZoneAt(LatLng position) {
        return Observable.create(emitter -> {
            try {
                if (position == null || MapUtils.isAtOrigin(position)) {
                    throw new Exception("Position is empty: " + position);
                }
                Zone zone = getZoneAt(position);
                // Unlike observeZone, the zone from getZoneAt only counts if the position lies
                // inside the polygon that PolyUtil.decode builds from the zone's area string;
                // passing true makes PolyUtil treat the edges as geodesic.
                if (zone != null && PolyUtil.containsLocation(position, PolyUtil.decode(zone.realmGet$area()), true)) {
                    emitter.onNext(zone);
                } else {
                    emitter.onNext(null);
                }
                emitter.onComplete();
            } catch (Throwable t) {
                emitter.onError(t);
            }
        });
    }

    public Observable<List<Parking>> observeParkings(boolean fromDropOff, int limit, LatLng location, int zoneId) {
        return Observable.create(emitter -> {
            try {
                // Fleet filtering is on while the saved map mode is RENTING_STATE or
                // JUST_AFTER_RENTED_STATE.
                boolean filterByFleets = mapStore.isRentingOrJustAfterRented();
                List<Parking> list = MapDataStore.findNearestParkings(fromDropOff, filterByFleets, limit, location, zoneId);
                // An empty result is reported as an error rather than an empty list; the
                // onComplete that follows has no effect, because RxJava delivers nothing after a
                // terminal event.
                if (list.size() == 0) {
                    emitter.onError(new Throwable("No parkings available"));
                } else {
                    emitter.onNext(list);
                }
                emitter.onComplete();
            } catch (Exception exception) {
                emitter.onError(exception);
            }
        });
    }

    public Observable<MapDataBundle> observeParkingDetail(int zoneId, int parkingId) {
        return Observable.create(emitter -> {
            try {
                MapDataBundle data = MapDataStore.loadParkingSnapshot(zoneId, parkingId);
                // Skips emitting when the subscriber disposed while loadParkingSnapshot was
                // running.
                if (emitter.isDisposed()) return;
                emitter.onNext(data);
                emitter.onComplete();
            } catch (Exception exception) {
                emitter.onError(exception);
            }
        });
    }

    public Zone getStoredZone(int zoneId) {
        return MapDataStore.findZoneById(zoneId);
    }

    public Zone getZone(int zoneId) {
        return MapDataStore.loadZoneById(zoneId);
    }

    //endregion
}

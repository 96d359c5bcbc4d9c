/*
 * Keeps map view state in the private "MapV2" preferences file: camera target, zoom and bearing,
 * the last known user location, the tracking and pricing toggles, the carousel expand state and
 * the map mode. The toggle and carousel setters use apply, which writes in the background and
 * returns nothing, while the save methods use commit and report success. Reads do not throw on
 * missing or unparseable values: each falls back to a fixed default, and an enum name that no
 * longer parses falls back to EXPAND_ANIMATE or OTHER_STATE.
 */
package com.zendatia.mobile.android.common.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.common.utils.MapUtils;
import com.zendatia.mobile.android.common.view.CarouselRecyclerView;

public class MapPreferences {

    private static final String TAG_LAST_KNOWN_LOCATION_LAT = "TAG_LAST_KNOWN_LOCATION_LAT";
    private static final String TAG_LAST_KNOWN_LOCATION_LNG = "TAG_LAST_KNOWN_LOCATION_LNG";
    private static final String TAG_LAT = "TAG_LAT";
    private static final String TAG_LNG = "TAG_LNG";
    private static final String TAG_ZOOM = "TAG_ZOOM";
    private static final String TAG_BEARING = "TAG_BEARING";
    private static final String TAG_IS_TRACKING = "TAG_IS_TRACKING";

    private static final String TAG_MAP_CAROUSEL = "TAG_MAP_CAROUSEL";
    /**
     * Stored as the enum constant name so getCarouselMode can parse it back with valueOf.
     */
    private static final String defaultCarouselMode = CarouselRecyclerView.ExpandState.EXPAND_ANIMATE.name();
    private static final String TAG_MODE = "TAG_MODE";
    private static final String TAG_PRICING = "TAG_PRICING";

    private SharedPreferences preferences;

    public MapPreferences(Context context) {
        this.preferences = context.getSharedPreferences("MapV2", Context.MODE_PRIVATE);
    }

    public void setCarouselMode(CarouselRecyclerView.ExpandState state) {
        this.preferences.edit().putString(TAG_MAP_CAROUSEL, state.name()).apply();
    }

    public void setPricing(boolean pricing) {
        this.preferences.edit().putBoolean(TAG_PRICING, pricing).apply();
    }

    public void setTracking(boolean tracking) {
        this.preferences.edit().putBoolean(TAG_IS_TRACKING, tracking).apply();
    }

    /**
     * Coordinates are narrowed from double to float, so a target comes back with float precision,
     * about seven significant digits.
     */
    public boolean saveCameraPosition(CameraPosition position) {
        return this.preferences.edit()
          .putFloat(TAG_LAT, (float) position.target.latitude)
          .putFloat(TAG_LNG, (float) position.target.longitude)
          .putFloat(TAG_ZOOM, position.zoom)
          .putFloat(TAG_BEARING, position.bearing)
          .commit();
    }

    public boolean saveLastKnownLocation(LatLng position) {
        return this.preferences.edit()
          .putFloat(TAG_LAST_KNOWN_LOCATION_LAT, (float) position.latitude)
          .putFloat(TAG_LAST_KNOWN_LOCATION_LNG, (float) position.longitude)
          .commit();
    }

    /**
     * Stores the constant name and readMapMode parses it back, so renaming a MapMode constant
     * makes older saved values read as OTHER_STATE.
     */
    public boolean saveMapMode(MapMode mode) {
        return this.preferences.edit()
          .putString(TAG_MODE, mode.toString())
          .commit();
    }

    @NonNull
    public LatLng getLastKnownLocation() {
        float lat = this.preferences.getFloat(TAG_LAST_KNOWN_LOCATION_LAT, 0.0f);
        float lng = this.preferences.getFloat(TAG_LAST_KNOWN_LOCATION_LNG, 0.0f);
        return new LatLng(lat, lng);
    }

    /**
     * Writes 0,0 rather than removing the keys; getLastKnownLocation then returns 0,0, the same as
     * when nothing was ever saved.
     */
    public void clearLastKnownLocation() {
        this.preferences.edit()
          .putFloat(TAG_LAST_KNOWN_LOCATION_LAT, 0.0f)
          .putFloat(TAG_LAST_KNOWN_LOCATION_LNG, 0.0f)
          .commit();
    }

    public CameraPosition getCameraPosition() {
        LatLng lastKnownLocation = getLastKnownLocation();
        // When MapUtils.isAtOrigin reports the last known location, the target falls back to
        // getDefaultLocation; zoom and bearing come from the last saveCameraPosition, or default
        // to 14 and 0.
        LatLng position  = MapUtils.isAtOrigin(lastKnownLocation) ? getDefaultLocation() : lastKnownLocation;

        return new CameraPosition.Builder()
          .zoom(this.preferences.getFloat(TAG_ZOOM, 14.0f))
          .target(position)
          .bearing(this.preferences.getFloat(TAG_BEARING, 0.0f))
          .build();
    }

    public CameraPosition getDefaultCameraPosition() {
        return new CameraPosition.Builder()
          .zoom(this.preferences.getFloat(TAG_ZOOM, 14.0f))
          .target(getDefaultLocation())
          .bearing(this.preferences.getFloat(TAG_BEARING, 0.0f))
          .build();
    }

    /**
     * Reads the keys written by saveCameraPosition, so the default location is the last saved
     * camera target; the hard-coded coordinates apply only before any camera position has been
     * saved.
     */
    public LatLng getDefaultLocation() {
        float lat = this.preferences.getFloat(TAG_LAT, 33.99672f);
        float lng = this.preferences.getFloat(TAG_LNG, -81.031685f);
        return new LatLng(lat, lng);
    }

    public boolean isTracking() {
        // Tracking defaults to on and pricing to off until they are set.
        return this.preferences.getBoolean(TAG_IS_TRACKING, true);
    }

    public boolean isPricing() {
        return this.preferences.getBoolean(TAG_PRICING, false);
    }

    public CarouselRecyclerView.ExpandState getCarouselMode() {
        // An unknown or renamed constant makes valueOf throw; the exception is swallowed and
        // EXPAND_ANIMATE is returned.
        String state = this.preferences.getString(TAG_MAP_CAROUSEL, defaultCarouselMode);
        try {
            return CarouselRecyclerView.ExpandState.valueOf(state);
        } catch (Exception ignored) {}
        return CarouselRecyclerView.ExpandState.EXPAND_ANIMATE;
    }

    private MapMode readMapMode() {
        try {
            String state = this.preferences.getString(TAG_MODE, MapMode.OTHER_STATE.toString());
            return MapMode.valueOf(state);
        } catch (Exception e) {
            // Logs the parse failure and falls back to OTHER_STATE, so callers never see the
            // exception.
            Logger.e(e, "getMode");
        }
        return MapMode.OTHER_STATE;
    }

    public boolean isRentingOrJustAfterRented() {
        MapMode mode = readMapMode();
        return mode == MapMode.RENTING_STATE || mode == MapMode.JUST_AFTER_RENTED_STATE;
    }

    public boolean isJustAfterRented() {
        MapMode mode = readMapMode();
        return mode == MapMode.JUST_AFTER_RENTED_STATE;
    }


    //region Inner

    public enum MapMode {
        RENTING_STATE, OTHER_STATE, JUST_AFTER_RENTED_STATE
    }

    //endregion
}

// Stand-in for Google Play services maps' CameraUpdateFactory (Web Mercator with 256-pixel tiles).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition camera) {
        return new CameraUpdate(map -> camera);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition()).target(target).build());
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition()).target(target).zoom(zoom).build());
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition()).zoom(zoom).build());
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the map less the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Applied before layout, this fits into the 256-pixel fallback size, where Play services
        // throws because the map has no size yet.
        return new CameraUpdate(map -> fit(bounds, map.getWidth(), map.getHeight(), padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(map -> fit(bounds, width, height, padding));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        double spanX = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
        if (spanX < 0) spanX += 1;
        double spanY = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
        double zoomX = log2(Math.max(1, width - 2 * padding) / (Math.max(spanX, 1e-9) * Projection.TILE));
        double zoomY = log2(Math.max(1, height - 2 * padding) / (Math.max(spanY, 1e-9) * Projection.TILE));
        float zoom = (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, Math.min(zoomX, zoomY)));
        return new CameraPosition(bounds.getCenter(), zoom, 0, 0);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}

// Stand-in for Google Play services maps' Polygon: an area on the stand-in map, readable by a run.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Polygon> owner;
    private final List<LatLng> points;
    private int fillColor;
    private int strokeColor;
    private float zIndex;
    private boolean visible;
    private boolean clickable;

    /** Made by GoogleMap.addPolygon, which passes the list of areas it keeps. */
    public Polygon(List<Polygon> owner, PolygonOptions options) {
        this.owner = owner;
        // The options' holes, stroke width and geodesic flag are dropped, though the real Polygon
        // keeps and returns them.
        points = new ArrayList<>(options.getPoints());
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    public void remove() { owner.remove(this); }
    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { this.fillColor = color; }
    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int color) { this.strokeColor = color; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isClickable() { return clickable; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
}

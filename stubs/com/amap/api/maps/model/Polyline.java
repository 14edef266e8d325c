// Stand-in for AMap SDK Polyline: a line the map keeps; reads back what was set on it.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final String id;
    private final Runnable onRemove;
    private PolylineOptions options;
    private List<LatLng> points;
    private boolean removed;
    private boolean clickable = true;
    private float shownStart;
    private int shownEnd = -1;

    public Polyline(String id, PolylineOptions options, Runnable onRemove) {
        this.id = id;
        this.options = options;
        this.points = new ArrayList<>(options.points);
        this.onRemove = onRemove;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        if (removed) return;
        removed = true;
        if (onRemove != null) onRemove.run();
    }

    public boolean isRemoved() {
        return removed;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points == null ? new ArrayList<>() : new ArrayList<>(points);
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void setOptions(PolylineOptions options) {
        this.options = options;
        this.points = new ArrayList<>(options.points);
    }

    public float getWidth() {
        return options.width;
    }

    public void setWidth(float width) {
        options.width = width;
    }

    public int getColor() {
        return options.color;
    }

    public void setColor(int color) {
        options.color = color;
    }

    public float getZIndex() {
        return options.zIndex;
    }

    public void setZIndex(float zIndex) {
        options.zIndex = zIndex;
    }

    public boolean isVisible() {
        return options.visible;
    }

    public void setVisible(boolean visible) {
        options.visible = visible;
    }

    public boolean isDottedLine() {
        return options.dottedLine;
    }

    public void setDottedLine(boolean dottedLine) {
        options.dottedLine = dottedLine;
    }

    public void setCustomTexture(BitmapDescriptor texture) {
        options.customTexture = texture;
    }

    public void setTransparency(float transparency) {
        options.transparency = transparency;
    }

    public void setCustomTextureIndex(List<Integer> index) {
        options.customTextureIndex = index;
    }

    /** Keeps the shown range of the line (start fraction, end index). */
    public void setShownRange(float start, int end) {
        shownStart = start;
        shownEnd = end;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }
}

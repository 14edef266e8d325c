// Stand-in for AMap SDK MarkerOptions: a builder that keeps every value the code sets.
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    BitmapDescriptor icon;
    ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    float anchorU = 0.5f;
    float anchorV = 1.0f;
    float zIndex;
    float rotateAngle;
    float alpha = 1f;
    boolean visible = true;
    boolean draggable;
    boolean flat;
    boolean clickable = true;
    boolean infoWindowEnable = true;
    int period = 20;
    int infoWindowOffsetX;
    int infoWindowOffsetY;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons == null ? new ArrayList<>() : icons;
        if (!this.icons.isEmpty()) this.icon = this.icons.get(0);
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions rotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public boolean isVisible() {
        return visible;
    }

    public MarkerOptions setInfoWindowOffset(int offsetX, int offsetY) {
        this.infoWindowOffsetX = offsetX;
        this.infoWindowOffsetY = offsetY;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public boolean isFlat() {
        return flat;
    }

    public int getInfoWindowOffsetX() {
        return infoWindowOffsetX;
    }

    public int getInfoWindowOffsetY() {
        return infoWindowOffsetY;
    }
}

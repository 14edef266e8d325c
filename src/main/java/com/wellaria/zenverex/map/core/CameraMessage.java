/*
 * Holds one pending camera change: a type fixed at construction plus whichever zoom, tilt,
 * bearing, scroll, target, bounds, padding, size, rectangle or focus values that type uses. Fields
 * a given type does not use stay at 0 or null.
 */
package com.wellaria.zenverex.map.core;

import android.graphics.Point;
import android.graphics.Rect;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.LatLngBounds;
import com.wellaria.zenverex.map.model.CameraPosition;

public class CameraMessage {
    /**
     * Set in the constructor and never reassigned, so it decides which of the other fields carry
     * meaning.
     */
    private CameraMessageType type;
    /**
     * A relative zoom change, kept apart from zoom, which is an absolute level; the factory sets
     * this one for ZOOM_BY_AMOUNT and ZOOM_BY_AMOUNT_AND_FOCUS.
     */
    private float zoomAmount;
    /**
     * padding serves both BOUNDS_PADDING and BOUNDS_WD messages; boundsWidth and boundsHeight are
     * set only for BOUNDS_WD.
     */
    private int padding,boundsWidth,boundsHeight;
    /**
     * zoom is the absolute level for ZOOM_TO and LAT_LNG_ZOOM; scrollX and scrollY are the pixel
     * offsets given to the factory's scrollBy.
     */
    private float zoom,tilt,bearing,scrollX,scrollY;
    private CameraPosition cameraPosition;
    private Rect rect;
    private LatLng latLng;
    private LatLngBounds bounds;
    /**
     * Screen point used as the zoom anchor, set only together with zoomAmount for
     * ZOOM_BY_AMOUNT_AND_FOCUS.
     */
    private Point focus;
    public CameraMessage(CameraMessageType type){
        this.type=type;
    }

    public CameraMessageType getType() {
        return type;
    }

    /**
     * Each setter stores the value as given and returns this, so several can be chained on one
     * message, as the factory does for bounds and scroll messages.
     */
    public CameraMessage setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        return this;
    }

    public CameraMessage setZoom(float zoom) {
        this.zoom = zoom;
        return this;
    }

    public float getZoomAmount() {
        return zoomAmount;
    }

    public CameraMessage setZoomAmount(float zoomAmount) {
        this.zoomAmount = zoomAmount;
        return this;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public float getZoom() {
        return zoom;
    }

    public CameraMessage setTilt(float tilt) {
        this.tilt = tilt;
        return this;
    }

    public CameraMessage setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public CameraMessage setScrollX(float scrollX) {
        this.scrollX = scrollX;
        return this;
    }

    public CameraMessage setScrollY(float scrollY) {
        this.scrollY = scrollY;
        return this;
    }

    public float getTilt() {
        return tilt;
    }

    public float getBearing() {
        return bearing;
    }

    public float getScrollX() {
        return scrollX;
    }

    public float getScrollY() {
        return scrollY;
    }

    public CameraMessage setLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public CameraMessage setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public CameraMessage setRect(Rect rect) {
        this.rect = rect;
        return this;
    }

    public Rect getRect() {
        return rect;
    }


    public CameraMessage setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public int getPadding() {
        return padding;
    }

    public CameraMessage setBoundsWidth(int boundsWidth) {
        this.boundsWidth = boundsWidth;
        return this;
    }

    public int getBoundsWidth() {
        return boundsWidth;
    }

    public CameraMessage setBoundsHeight(int boundsHeight) {
        this.boundsHeight = boundsHeight;
        return this;
    }

    public int getBoundsHeight() {
        return boundsHeight;
    }

    public CameraMessage setFocus(Point focus) {
        this.focus = focus;
        return this;
    }

    public Point getFocus() {
        return focus;
    }
}

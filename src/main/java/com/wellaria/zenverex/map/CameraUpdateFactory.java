/*
 * Builds CameraUpdate values for HLLMap's moveCamera and animateCamera, with one static method per
 * kind of camera change. Each call makes a fresh CameraUpdate through its package-private
 * constructor, so code outside this package gets updates only from this class.
 */
package com.wellaria.zenverex.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.LatLngBounds;
import com.wellaria.zenverex.map.core.CameraMessageFactory;
import com.wellaria.zenverex.map.model.CameraPosition;

/**
 * Static-only wrapper. Every method passes its arguments unchanged to CameraMessageFactory and
 * wraps the returned message in a CameraUpdate, the type HLLMap's camera methods accept.
 */
public class CameraUpdateFactory {
    /**
     * The private constructor keeps the class from being instantiated, so all use goes through the
     * static methods.
     */
    private CameraUpdateFactory() {
    }


    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(CameraMessageFactory.newCameraPosition(cameraPosition));
    }

    public static CameraUpdate newBearing(float bearing) {
        return new CameraUpdate(CameraMessageFactory.bearingTo(bearing));
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(CameraMessageFactory.newLatLng(latLng));
    }

    /**
     * The three newLatLngBounds overloads call three different factory methods: one for uniform
     * padding, one for a Rect, and one for explicit width and height plus padding.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(CameraMessageFactory.newLatLngBoundsPadding(bounds, padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, Rect rect) {
        return new CameraUpdate(CameraMessageFactory.newLatLngBoundsRect(bounds, rect));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(CameraMessageFactory.newLatLngBoundsSize(bounds, width, height, padding));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(CameraMessageFactory.newLatLngZoom(latLng, zoom));
    }

    public static CameraUpdate newTilt(float tilt) {
        return new CameraUpdate(CameraMessageFactory.tiltTo(tilt));
    }

    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate(CameraMessageFactory.scrollBy(xPixel,yPixel));
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(CameraMessageFactory.zoomBy(amount));
    }

    /**
     * The focus-point overload calls zoomByAtFocus rather than zoomBy, so the two zoomBy forms
     * build their messages through different factory methods.
     */
    public static CameraUpdate zoomBy(float amount, Point focus) {
        return new CameraUpdate(CameraMessageFactory.zoomByAtFocus(amount, focus));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(CameraMessageFactory.zoomTo(zoom)) ;
    }


}

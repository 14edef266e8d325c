package com.wellaria.zenverex.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.LatLngBounds;
import com.wellaria.zenverex.map.core.CameraUpdateFactory2;
import com.wellaria.zenverex.map.model.CameraPosition;

/**
 * Static-only wrapper. Every method passes its arguments unchanged to CameraUpdateFactory2 and
 * wraps the returned message in a CameraUpdate, the type HLLMap's camera methods accept.
 */
public class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }


    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(CameraUpdateFactory2.newCameraPosition(cameraPosition));
    }

    public static CameraUpdate newBearing(float bearing) {
        return new CameraUpdate(CameraUpdateFactory2.bearingTo(bearing));
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(CameraUpdateFactory2.newLatLng(latLng));
    }

    /**
     * The three newLatLngBounds overloads map to differently named helpers (Padding, Rect, Size).
     * Changing a parameter list means choosing the matching helper, not just adding an overload.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(CameraUpdateFactory2.newLatLngBoundsPadding(bounds, padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, Rect rect) {
        return new CameraUpdate(CameraUpdateFactory2.newLatLngBoundsRect(bounds, rect));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(CameraUpdateFactory2.newLatLngBoundsSize(bounds, width, height, padding));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(CameraUpdateFactory2.newLatLngZoom(latLng, zoom));
    }

    public static CameraUpdate newTilt(float tilt) {
        return new CameraUpdate(CameraUpdateFactory2.tiltTo(tilt));
    }

    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate(CameraUpdateFactory2.scrollBy(xPixel,yPixel));
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(CameraUpdateFactory2.zoomBy(amount));
    }

    /**
     * The focus form goes to zoomByAtFocus, not zoomBy, so keep the two apart when editing.
     */
    public static CameraUpdate zoomBy(float amount, Point focus) {
        return new CameraUpdate(CameraUpdateFactory2.zoomByAtFocus(amount, focus));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(CameraUpdateFactory2.zoomTo(zoom)) ;
    }


}

/*
 * Adapts an AMap Circle to the CircleDelegate interface by forwarding each getter and setter to
 * the wrapped circle. Every method tolerates a null circle: setters do nothing, numeric getters
 * return 0, isVisible returns false and getCenter returns null. Center points are converted with
 * HllConvertAmap on the way in and AmapConvertHll on the way out, so callers only ever see this
 * library's LatLng type.
 */
package com.wellaria.zenverex.map.delegate.amap;

import com.amap.api.maps.model.Circle;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.convert.AmapConvertHll;
import com.wellaria.zenverex.map.convert.HllConvertAmap;
import com.wellaria.zenverex.map.interfaces.CircleDelegate;

/**
 * 高德Circle
 */
public class AmapCircleDelegate implements CircleDelegate {
    /**
     * May be null; each method checks it before use instead of throwing.
     */
    private final Circle circle;
    /**
     * Constructor.
     *
     * @param circle the circle
     */
    public AmapCircleDelegate(Circle circle) {
        this.circle = circle;
    }

    @Override
    public float getZIndex() {
        if (circle != null) {
            return circle.getZIndex();
        }
        // 0 is only a fallback when no circle is wrapped, so callers cannot tell it apart from a
        // real z-index of 0.
        return 0;
    }

    @Override
    public boolean isVisible() {
        return circle != null && circle.isVisible();
    }

    @Override
    public double getRadius() {
        if (circle != null) {
            return circle.getRadius();
        }
        return 0;
    }

    @Override
    public void clear() {
        if (circle != null) {
            // The field is final, so the reference is kept after removal and later calls still
            // reach the removed circle.
            circle.remove();
        }
    }

    @Override
    public void setRadius(double radius) {
        if (circle != null) {
            circle.setRadius(radius);
        }
    }

    @Override
    public void setStrokeWidth(float width) {
        if (circle != null) {
            circle.setStrokeWidth(width);
        }
    }

    @Override
    public void setStrokeColor(int color) {
        if (circle != null) {
            circle.setStrokeColor(color);
        }
    }

    @Override
    public void setCenter(LatLng latLng) {
        if (circle != null) {
            // The incoming point is converted to the AMap LatLng type before it reaches the
            // circle.
            circle.setCenter(HllConvertAmap.convertLatLng(latLng));
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (circle != null) {
            circle.setVisible(visible);
        }
    }

    @Override
    public LatLng getCenter() {
        if (circle != null) {
            // The AMap center is converted back to this library's LatLng, so a null result also
            // means no circle is wrapped.
            return AmapConvertHll.convertLatLng(circle.getCenter());
        }
        return null;
    }

    @Override
    public void setZIndex(float zIndex) {
        if (circle != null) {
            circle.setZIndex(zIndex);
        }
    }

    @Override
    public void setFillColor(int color) {
        if (circle != null) {
            circle.setFillColor(color);
        }
    }

    @Override
    public int getFillColor() {
        if (circle != null) {
            return circle.getFillColor();
        }
        return 0;
    }

    @Override
    public float getStrokeWidth() {
        if (circle != null) {
            return circle.getStrokeWidth();
        }
        return 0;
    }

    @Override
    public int getStrokeColor() {
        if (circle != null) {
            return circle.getStrokeColor();
        }
        return 0;
    }
}

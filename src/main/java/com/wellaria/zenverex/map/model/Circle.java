package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.interfaces.CircleDelegate;

/**
 * A circle on the map, over the CircleDelegate of the map engine in use. Methods tolerate a null
 * delegate.
 */
public class Circle {

    private final CircleDelegate delegate;

    public Circle(CircleDelegate delegate) {
        this.delegate = delegate;
    }

    public void setCenter(LatLng center) {
        if (delegate != null) {
            delegate.setCenter(center);
        }
    }

    public LatLng getCenter() {
        return delegate == null ? null : delegate.getCenter();
    }

    public void setRadius(double radius) {
        if (delegate != null) {
            delegate.setRadius(radius);
        }
    }

    public double getRadius() {
        return delegate == null ? 0 : delegate.getRadius();
    }

    public void setStrokeWidth(float strokeWidth) {
        if (delegate != null) {
            delegate.setStrokeWidth(strokeWidth);
        }
    }

    public void setStrokeColor(int strokeColor) {
        if (delegate != null) {
            delegate.setStrokeColor(strokeColor);
        }
    }

    public float getStrokeWidth() {
        return delegate == null ? 0 : delegate.getStrokeWidth();
    }

    public void setFillColor(int fillColor) {
        if (delegate != null) {
            delegate.setFillColor(fillColor);
        }
    }

    public int getStrokeColor() {
        return delegate == null ? 0 : delegate.getStrokeColor();
    }

    public int getFillColor() {
        return delegate == null ? 0 : delegate.getFillColor();
    }

    public void setZIndex(float zIndex) {
        if (delegate != null) {
            delegate.setZIndex(zIndex);
        }
    }

    public void setVisible(boolean visible) {
        if (delegate != null) {
            delegate.setVisible(visible);
        }
    }

    public void remove() {
        if (delegate != null) {
            delegate.clear();
        }
    }

    public void clear() {
        if (delegate != null) {
            delegate.clear();
        }
    }

    public boolean isVisible() {
        return delegate == null ? false : delegate.isVisible();
    }

    public float getZIndex() {
        return delegate == null ? 0 : delegate.getZIndex();
    }
}

package com.wellaria.zenverex.map.model;

import android.graphics.Point;

import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.animation.Animation;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.interfaces.MarkerDelegate;

import java.util.List;

/**
 * A marker on the map, over the MarkerDelegate of the map engine in use. Methods tolerate a null
 * delegate: getters then return 0, false or null (isRemoved returns true), setters do nothing.
 */
public class Marker {

    private final MarkerDelegate delegate;
    private Object tag;

    public Marker(MarkerDelegate delegate) {
        this.delegate = delegate;
    }

    public String getId() {
        return delegate == null ? null : delegate.getId();
    }

    public void setPosition(LatLng pPosition) {
        if (delegate != null) {
            delegate.setPosition(pPosition);
        }
    }

    public LatLng getPosition() {
        return delegate == null ? null : delegate.getPosition();
    }

    public void setRotationCenter(LatLng center) {
        if (delegate != null) {
            delegate.setRotationCenter(center);
        }
    }

    public void setSnippet(String pSnippet) {
        if (delegate != null) {
            delegate.setSnippet(pSnippet);
        }
    }

    public void setAnchor(float pAnchorU, float pAnchorV) {
        if (delegate != null) {
            delegate.setAnchor(pAnchorU, pAnchorV);
        }
    }

    public void setToTop(boolean pIsToTop) {
        if (delegate != null) {
            delegate.setToTop(pIsToTop);
        }
    }

    public boolean isToTop() {
        return delegate == null ? false : delegate.isToTop();
    }

    public String getTitle() {
        return delegate == null ? null : delegate.getTitle();
    }

    public float getAlpha() {
        return delegate == null ? 0 : delegate.getAlpha();
    }

    public void setAlpha(float pAlpha) {
        if (delegate != null) {
            delegate.setAlpha(pAlpha);
        }
    }

    public boolean isRemoved() {
        return delegate == null ? true : delegate.isRemoved();
    }

    public void setTitle(String pTitle) {
        if (delegate != null) {
            delegate.setTitle(pTitle);
        }
    }

    public void showInfoWindow() {
        if (delegate != null) {
            delegate.showInfoWindow();
        }
    }

    public boolean isAnimating() {
        return delegate == null ? false : delegate.isAnimating();
    }

    public void recycle() {
        if (delegate != null) {
            delegate.recycle();
        }
    }

    public void startAnimation() {
        if (delegate != null) {
            delegate.startAnimation();
        }
    }

    public void setInfoWindowShown(boolean flag) {
        if (delegate != null) {
            delegate.setInfoWindowShown(flag);
        }
    }

    public void setObject(Object pObject) {
        if (delegate != null) {
            delegate.setObject(pObject);
        }
    }

    public Object getObject() {
        return delegate == null ? null : delegate.getObject();
    }

    public void setFlat(boolean pFlat) {
        if (delegate != null) {
            delegate.setFlat(pFlat);
        }
    }

    public void setAnimation(Animation pAnimation) {
        if (delegate != null) {
            delegate.setAnimation(pAnimation);
        }
    }

    public void setRotateAngle(float pRotate) {
        if (delegate != null) {
            delegate.setRotateAngle(pRotate);
        }
    }

    public boolean isFlat() {
        return delegate == null ? false : delegate.isFlat();
    }

    public void setDraggable(boolean pDraggable) {
        if (delegate != null) {
            delegate.setDraggable(pDraggable);
        }
    }

    public void setOptions(MarkerOptions options) {
        if (delegate != null) {
            delegate.setOptions(options);
        }
    }

    public BitmapDescriptor getIcon() {
        return delegate == null ? null : delegate.getIcon();
    }

    public void setIcon(BitmapDescriptor pIcon) {
        if (delegate != null) {
            delegate.setIcon(pIcon);
        }
    }

    public void remove() {
        if (delegate != null) {
            delegate.remove();
        }
    }

    public void setVisible(boolean pVisible) {
        if (delegate != null) {
            delegate.setVisible(pVisible);
        }
    }

    public MarkerOptions getOptions() {
        return delegate == null ? null : delegate.getOptions();
    }

    public float getRotateAngle() {
        return delegate == null ? 0 : delegate.getRotateAngle();
    }

    public void setScale(float pScale) {
        if (delegate != null) {
            delegate.setScale(pScale);
        }
    }

    public void setImageInfoWindowAdapter(HLLMap.ImageInfoWindowAdapter adapter) {
        if (delegate != null) {
            delegate.setImageInfoWindowAdapter(adapter);
        }
    }

    public void setInfoWindowAdapter(HLLMap.InfoWindowAdapter adapter) {
        if (delegate != null) {
            delegate.setInfoWindowAdapter(adapter);
        }
    }

    public float getZIndex() {
        return delegate == null ? 0 : delegate.getZIndex();
    }

    public boolean isVisible() {
        return delegate == null ? false : delegate.isVisible();
    }

    public void moveAlongPath(List<LatLng> list, Animation pAnimation) {
        if (delegate != null) {
            delegate.moveAlongPath(list, pAnimation);
        }
    }

    public void setScreenPosition(Point point) {
        if (delegate != null) {
            delegate.setScreenPosition(point);
        }
    }

    public void refresh() {
        if (delegate != null) {
            delegate.refresh();
        }
    }

    public boolean isDraggable() {
        return delegate == null ? false : delegate.isDraggable();
    }

    public String getSnippet() {
        return delegate == null ? null : delegate.getSnippet();
    }

    public boolean isInfoWindowShown() {
        return delegate == null ? false : delegate.isInfoWindowShown();
    }

    public void hideInfoWindow() {
        if (delegate != null) {
            delegate.hideInfoWindow();
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setClickable(boolean clickable) {
        if (delegate != null) {
            delegate.setClickable(clickable);
        }
    }

    /** Drops the marker's animation. */
    public void cancelAnimation() {
        if (delegate != null) {
            delegate.setAnimation(null);
        }
    }
}

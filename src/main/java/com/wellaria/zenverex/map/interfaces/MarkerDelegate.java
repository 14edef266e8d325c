/*
 * Marker overlay contract: position, anchor, rotation, scale, alpha, icon, visibility and z-order,
 * plus a popup that can be shown, hidden and queried. A marker can be animated along a path and
 * refreshed, and carries an arbitrary attached object.
 */
package com.wellaria.zenverex.map.interfaces;

import android.graphics.Point;

import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.animation.Animation;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.MarkerOptions;

import java.util.List;

public interface MarkerDelegate {
    String getId();

    void setPosition(LatLng pPosition);

    LatLng getPosition();

    void setRotationCenter(LatLng center);

    void setSnippet(String pSnippet);

    /**
     * The anchor is given as two floats, U then V, rather than as a Point.
     */
    void setAnchor(float pAnchorU, float pAnchorV);

    void setToTop(boolean pIsToTop);

    boolean isToTop();

    String getTitle();

    float getAlpha();

    void setAlpha(float pAlpha);

    boolean isRemoved();

    void setTitle(String pTitle);

    /**
     * Popup control is split: showInfoWindow and hideInfoWindow act, setInfoWindowShown sets a
     * flag, and isInfoWindowShown reads it.
     */
    void showInfoWindow();

    boolean isAnimating();

    void recycle();

    void startAnimation();

    void setInfoWindowShown(boolean flag);

    void setObject(Object pObject);

    Object getObject();

    void setFlat(boolean pFlat);

    void setAnimation(Animation pAnimation);

    void setRotateAngle(float pRotate);

    boolean isFlat();

    void setDraggable(boolean pDraggable);

    void setOptions(MarkerOptions options);

    BitmapDescriptor getIcon();

    void setIcon(BitmapDescriptor pIcon);

    void remove();

    void setVisible(boolean pVisible);

    MarkerOptions getOptions();

    float getRotateAngle();

    void setScale(float pScale);

    /**
     * Two adapter setters, one for the image popup adapter and one for the view popup adapter.
     */
    void setImageInfoWindowAdapter(HLLMap.ImageInfoWindowAdapter adapter);

    void setInfoWindowAdapter(HLLMap.InfoWindowAdapter adapter);

    float getZIndex();

    boolean isVisible();

    /**
     * Takes the path and the Animation together, separate from setAnimation and startAnimation.
     */
    void moveAlongPath(List<LatLng> list, Animation pAnimation);

    void setScreenPosition(Point point);

    void refresh();

    boolean isDraggable();

    String getSnippet();

    boolean isInfoWindowShown();

    void hideInfoWindow();

    /**
     * The default body is empty, so an implementation that does not override it ignores the call.
     */
    default void setClickable(boolean clickable) {
    }
}

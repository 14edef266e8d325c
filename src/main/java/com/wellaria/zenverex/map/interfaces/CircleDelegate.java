/*
 * Circle overlay contract: a centre and radius define the shape, stroke width, stroke colour and
 * fill colour style it, and z-index and visibility govern drawing.
 */
package com.wellaria.zenverex.map.interfaces;

import com.wellaria.zenverex.map.common.model.LatLng;

public interface CircleDelegate {

    void setCenter(LatLng center);

    public LatLng getCenter();

    void setRadius(double radius);

    double getRadius();

    void setStrokeWidth(float strokeWidth);

    void setStrokeColor(int strokeColor);

    float getStrokeWidth();

    void setFillColor(int fillColor);

    int getStrokeColor();

    int getFillColor();

    void setZIndex(float zIndex);

    void setVisible(boolean visible);

    void clear();

    boolean isVisible();

    float getZIndex();

}

/*
 * Polygon overlay contract: points, stroke and fill styling, alpha, z-index and visibility, plus a
 * point-in-polygon test.
 */
package com.wellaria.zenverex.map.interfaces;

import com.wellaria.zenverex.map.common.model.LatLng;

import java.util.List;

public interface PolygonDelegate {
    void setPoints(List<LatLng> list);

    void setVisible(boolean visible);

    void setStrokeWidth(float strokeWidth);

    void setFillColor(int pFillColor);

    void setStrokeColor(int pStrokeColor);

    List<LatLng> getPoints();

    void setAlpha(float alpha);

    float getAlpha();

    int getFillColor();

    float getStrokeWidth();

    int getStrokeColor();

    boolean isVisible();

    /**
     * Returns a boolean for a single coordinate; the test is done by the implementation.
     */
    boolean contains(LatLng pPoint);

    void clear();

    float getZIndex();

    void setZIndex(float zIndex);
}

/*
 * Route polyline contract: points, per-segment colours, icons, width, dotted style, alpha,
 * animation and z-order, plus route updates and dynamic road names.
 */
package com.wellaria.zenverex.map.interfaces;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.HmapDynamicRoadName;
import com.wellaria.zenverex.map.model.HmapDynamicRoadNameStyle;
import com.wellaria.zenverex.map.model.HmapNavigatePoint;
import com.wellaria.zenverex.map.model.HmapSpecialPoint;
import com.wellaria.zenverex.map.model.PolylineOptions;

import java.util.List;

public interface RoutePolylineDelegate {
    boolean isVisible();

    String getId();

    boolean isAnimating();

    void clear();

    /**
     * The z-index is an int here, while the circle and polygon contracts use float.
     */
    void setZIndex(int index);

    int getZIndex();

    void setDynamicRoadName(HmapDynamicRoadName roadName, HmapDynamicRoadNameStyle style);

    /**
     * Replaces points and colours in one call, together with a special point, a navigation point,
     * and success and error icons.
     */
    void updateRoute(List<LatLng> points, List<Integer> colorList, HmapSpecialPoint specialPoint,
                     HmapNavigatePoint navigatePoint, BitmapDescriptor successIcon, BitmapDescriptor errorIcon);

    void setIcons(List<BitmapDescriptor> list);

    void setPoints(List<LatLng> list);

    void setColors(List<Integer> list);

    void setIcon(BitmapDescriptor icon);

    /**
     * setWidth takes an int while getWidth returns a float; setAlpha and getAlpha differ in the
     * same way.
     */
    void setWidth(int width);

    void setAnimated(boolean flag);

    void setVisible(boolean flag);

    float getWidth();

    void setDotted(boolean flag);

    List<LatLng> getPoints();

    /**
     * Draws from a whole PolylineOptions object, which getPolylineOptions returns.
     */
    void drawPolyline(PolylineOptions polylineOptions);

    PolylineOptions getPolylineOptions();

    void setAlpha(int alpha);

    float getAlpha();
}

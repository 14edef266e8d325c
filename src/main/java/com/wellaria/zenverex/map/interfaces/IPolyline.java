package com.wellaria.zenverex.map.interfaces;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.HmapDynamicRoadName;
import com.wellaria.zenverex.map.model.HmapDynamicRoadNameStyle;
import com.wellaria.zenverex.map.model.HmapNavigatePoint;
import com.wellaria.zenverex.map.model.HmapSpecialPoint;
import com.wellaria.zenverex.map.model.PolylineOptions;

import java.util.List;

/**
 * A polyline drawn by one map engine (AmapPolylineDelegate); Polyline wraps it.
 */
public interface IPolyline {
    String getId();

    float getZIndex();

    void setZIndex(int z);

    int getColor();

    void setColor(int color);

    void setColors(List<Integer> list);

    void setIcon(BitmapDescriptor icon);

    void setIcons(List<BitmapDescriptor> list);

    void setTextureIndexes(List<Integer> list);

    void setClickable(boolean clickable);

    void clear();

    boolean isVisible();

    void setVisible(boolean visible);

    void drawPolyline(PolylineOptions options);

    PolylineOptions getPolylineOptions();

    void updateRoute(List<LatLng> latLngs, List<Integer> indexes, HmapSpecialPoint specialPoint,
                     HmapNavigatePoint navigatePoint, BitmapDescriptor navigateArrow, BitmapDescriptor defaultTexture);

    void setDynamicRoadName(HmapDynamicRoadName roadName, HmapDynamicRoadNameStyle style);

    void setAnimated(boolean animated);

    void setWidth(int px);

    float getWidth();

    boolean isDotted();

    void setDotted(boolean dotted);

    List<LatLng> getPoints();

    void setPoints(List<LatLng> list);

    /** Engines without line animation report none. */
    default boolean isAnimating() {
        return false;
    }

    /** Engines without line alpha ignore it. */
    default void setAlpha(int alpha) {
    }

    default float getAlpha() {
        return 1f;
    }
}

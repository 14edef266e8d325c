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
 * A polyline drawn by one map engine; Polyline wraps it.
 */
public interface IPolyline {
    int getColor();

    String getId();

    PolylineOptions getOptions();

    List<LatLng> getPoints();

    float getWidth();

    float getZIndex();

    boolean isDottedLine();

    boolean isVisible();

    void remove();

    void setClickable(boolean clickable);

    void setColor(int color);

    void setCustomTexture(BitmapDescriptor bitmapDescriptor);

    void setCustomTextureList(List<BitmapDescriptor> bitmapDescriptors);

    void setDottedLine(boolean dottedLine);

    void setOptions(PolylineOptions options);

    void setPoints(List<LatLng> list);

    void setTextureIndexes(List<Integer> list);

    void setVisible(boolean visible);

    void setWidth(int px);

    void setZIndex(int z);

    void updateTrafficInfo(List<LatLng> latLngs, List<Integer> indexes, HmapSpecialPoint specialPoint,
                           HmapNavigatePoint navigatePoint, BitmapDescriptor navigateArrow, BitmapDescriptor defaultTexture);

    void updateTrafficInfo(HmapDynamicRoadName roadName, HmapDynamicRoadNameStyle style);
}

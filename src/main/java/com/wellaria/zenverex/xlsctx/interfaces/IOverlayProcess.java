package com.wellaria.zenverex.xlsctx.interfaces;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.mb.entity.PoiItem;

import java.util.List;

/**
 * Draws the order's markers, trace and user location on the map.
 */
public interface IOverlayProcess {

    void addStartAndEndMarker(PoiItem startPoiItem, PoiItem endPoiItem, List<PoiItem> wayPoiItemList);

    void addTraceOverlayPolyline(List<LatLng> latLngList, PoiItem startPoiItem, PoiItem endPoiItem, List<PoiItem> wayPoiItemList);

    void drawUserLocation(LatLng latLng);

    void onResetMapToCenter();
}

/*
 * Draws the detail polygon of the current station fence on an HLLMap and moves the camera to fit
 * it. updateStation replaces the polygon on each call and moves the camera only when the fence
 * bounds change. It also records the zoom once the next camera change finishes. containsPoint
 * hit-tests against the drawn polygon. clear removes only the polygon, while outStation also
 * resets zoom and bounds so that the next fence gets framed again.
 */
package com.wellaria.zenverex.xlmap.pick.station;

import com.wellaria.zenverex.map.CameraUpdateFactory;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.LatLngBounds;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.map.model.CameraPosition;
import com.wellaria.zenverex.map.model.Polygon;
import com.wellaria.zenverex.map.model.PolygonOptions;
import com.wellaria.zenverex.xlmap.pick.map.SimpleOnCameraChangeListener;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.Station;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFenceDetail;

/**
 * 站点 推荐位 overlay
 */
public class StationMap {
    private HLLMap hllMap;//地图
    /**
     * Stays 0 until a camera change finishes after a polygon is drawn, and outStation sets it back
     * to 0.
     */
    private float zoom;//地图缩放层级
    private Polygon polygon;
    /**
     * The bounds the camera was last moved to. updateStation compares against them to skip framing
     * the same fence twice.
     */
    private LatLngBounds bounds;//围栏四至

    public StationMap(HLLMap hllMap) {
        this.hllMap = hllMap;
        zoom = 0;
    }

    /**
     * 清除站点
     */
    public void clear() {
        // Bounds and zoom are kept, so redrawing the same fence does not move the camera.
        if (polygon != null) {
            polygon.remove();
        }
        polygon = null;
    }

    /**
     * 判断指定点是否在围栏内
     *
     * @param location 目标点
     * @return 是否包含
     */
    public boolean containsPoint(LatLng location) {
        // With no polygon drawn, every point counts as outside.
        if (polygon != null) {
            return polygon.containsPoint(location);
        }
        return false;
    }

    /**
     * 获取围栏展示时的地图缩放层级
     *
     * @return 缩放层级
     */
    public float getZoom() {
        return zoom;
    }

    /**
     * 清除当前围栏数据
     */
    public void outStation() {
        clear();
        zoom = 0;
        bounds = null;
    }

    /**
     * 更新站点围栏
     *
     * @param data   recommendData
     * @param detail stationFenceDetail
     */
    public void updateStation(RecommendData data, StationFenceDetail detail) {
        Station station = data == null ? null : data.station;
        // A missing station, empty fence list or missing polygon removes the drawn polygon but
        // keeps bounds and zoom.
        if (station == null || station.stationFences == null || station.stationFences.isEmpty()) {
            clear();
            return;
        }
        if (detail == null || detail.polygon == null) {
            clear();
            return;
        }
        //高德围栏四至
        double minlat = Double.MAX_VALUE;
        double maxlat = 0;
        double minlon = Double.MAX_VALUE;
        double maxlon = 0;
        // Builds the fence bounds from the polygon's extremes, skipping null points. For example,
        // points (22.5, 113.9) and (22.6, 114.0) give southwest (22.5, 113.9) and northeast (22.6,
        // 114.0).
        for (int j = 0; j < detail.polygon.size(); j++) {
            LatLng latLng = detail.polygon.get(j);
            if (latLng != null) {
                maxlat = Math.max(latLng.getLatitude(), maxlat);
                maxlon = Math.max(latLng.getLongitude(), maxlon);
                minlat = Math.min(latLng.getLatitude(), minlat);
                minlon = Math.min(latLng.getLongitude(), minlon);
            }
        }
        //高德围栏四至
        LatLngBounds latLngBounds = new LatLngBounds(new LatLng(minlat, minlon), new LatLng(maxlat, maxlon));
        //添加围栏高德
        clear();
        // The old polygon is removed first, so this object keeps at most one polygon on the map.
        PolygonOptions polygonOptions = new PolygonOptions()
                .fillColor(335593172)
                .strokeColor(-16728364)
                .strokeWidth(SizeUtil.dpToPx(1.0F))
                .visible(true)
                .addAll(detail.polygon);
        polygon = hllMap.addPolygon(polygonOptions);
        // One-shot listener that stores the zoom of the next finished camera change, including the
        // move below, and then unregisters itself.
        hllMap.addOnCameraChangeListener(new SimpleOnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                zoom = cameraPosition.getZoom();
                hllMap.removeOnCameraChangeListener(this);
            }
        });
        //同屏处理
        if (bounds != null && bounds.getNortheast() != null &&
                bounds.getNortheast().equals(latLngBounds.getNortheast())
                && bounds.getSouthwest() != null &&
                bounds.getSouthwest().equals(latLngBounds.getSouthwest())) {
            // Both corners match the last framing, so the polygon is redrawn but the camera stays
            // where it is.
            return;
        }
        // The new bounds are stored before moving, so a repeat call for the same fence skips the
        // move.
        bounds = latLngBounds;
        hllMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 20));
    }
}

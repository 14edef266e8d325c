/*
 * Sends map-rendering metrics through AnalyManager under the event "map_sdk". Each report carries
 * arg2 "map_render" and an arg3 that names the metric. It also counts live map instances with
 * static counters that onInstanceCreated and onInstanceDestroyed keep up to date, and
 * reportInstanceCount sends them without resetting.
 */
package com.wellaria.zenverex.map.utils;

import com.wellaria.zenverex.map.common.AnalyManager;

import java.util.HashMap;

public class MapRenderReport {

    /**
     * The highest value concurrentInstanceCount has reached; it only grows.
     */
    private static int maxInstanceCount = 0;
    private static int concurrentInstanceCount = 0;

    /**
     * The holder class is initialised on the first getInstance() call, which creates INSTANCE
     * once.
     */
    private static class Holder {
        private static final MapRenderReport INSTANCE = new MapRenderReport();
    }
    public static MapRenderReport getInstance() {
        return MapRenderReport.Holder.INSTANCE;
    }
    private MapRenderReport() {
    }

    public void reportPolylineCount(int polylineCount) {
        // A capacity of 8 leaves room for the three or four entries each report puts in.
        HashMap<String, Object> tagMap = new HashMap<>(8);
        tagMap.put("polyline_count", polylineCount);
        tagMap.put("arg2", "map_render");
        tagMap.put("arg3", "polyline");
        AnalyManager.getInstance().report("map_sdk", tagMap);
    }

    public void reportPolylinePointCount(int pointCount) {
        HashMap<String, Object> tagMap = new HashMap<>(8);
        tagMap.put("polyline_point_count", pointCount);
        tagMap.put("arg2", "map_render");
        tagMap.put("arg3", "polyline_point");
        AnalyManager.getInstance().report("map_sdk", tagMap);
    }

    public void reportPolygonCount(int polygonCount) {
        HashMap<String, Object> tagMap = new HashMap<>(8);
        tagMap.put("polygon_count", polygonCount);
        tagMap.put("arg2", "map_render");
        tagMap.put("arg3", "polygon");
        AnalyManager.getInstance().report("map_sdk", tagMap);
    }

    public void reportCircleRadius(double radius) {
        HashMap<String, Object> tagMap = new HashMap<>(8);
        tagMap.put("circle_radius", radius);
        tagMap.put("arg2", "map_render");
        tagMap.put("arg3", "circle_radius");
        AnalyManager.getInstance().report("map_sdk", tagMap);
    }

    /**
     * Reports the live count as it stands, along with the peak live count seen so far.
     */
    public void reportInstanceCount() {
        HashMap<String, Object> tagMap = new HashMap<>(8);
        tagMap.put("instance_concurrent_count", concurrentInstanceCount);
        tagMap.put("instance_max_count", maxInstanceCount);
        tagMap.put("arg2", "map_render");
        tagMap.put("arg3", "map_instance_count");
        AnalyManager.getInstance().report("map_sdk", tagMap);
    }

    public void onInstanceCreated() {
        ++concurrentInstanceCount;
        // For the calls create, create, destroy, create, the live count goes 1, 2, 1, 2 and the
        // peak stays 2.
        maxInstanceCount = Math.max(maxInstanceCount, concurrentInstanceCount);
    }

    public void onInstanceDestroyed() {
        // The peak is left alone; more destroys than creates drive the live count below zero, for
        // example -1 after a single destroy.
        --concurrentInstanceCount;
    }
}

package com.wellaria.zenverex.map.core;

import com.wellaria.zenverex.map.model.Polyline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the polylines on the map by id; a Polyline adds itself when made and leaves on remove().
 */
public class PolylineManager {
    private static final PolylineManager INSTANCE = new PolylineManager();

    private final Map<String, Polyline> polylines = new ConcurrentHashMap<>();

    public static PolylineManager getInstance() {
        return INSTANCE;
    }

    public void addPolyline(String id, Polyline polyline) {
        if (id != null && polyline != null) {
            polylines.put(id, polyline);
        }
    }

    public void removePolyline(String id) {
        if (id != null) {
            polylines.remove(id);
        }
    }

    public Polyline getPolyline(String id) {
        return id == null ? null : polylines.get(id);
    }
}

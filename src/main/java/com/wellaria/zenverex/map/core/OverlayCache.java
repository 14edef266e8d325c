/*
 * Process-wide cache of map overlays keyed by string, holding markers and polylines in one
 * concurrent map. Typed getters return null when the key is empty or absent, or when it holds the
 * other overlay type.
 */
package com.wellaria.zenverex.map.core;

import com.wellaria.zenverex.map.common.util.StringUtil;
import com.wellaria.zenverex.map.model.Marker;
import com.wellaria.zenverex.map.model.Polyline;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OverlayCache {
    private OverlayCache() {
    }

    /**
     * Markers and polylines share this map, so putting a marker under a polyline's key replaces
     * the polyline.
     */
    private final ConcurrentHashMap<String, Object> overlays = new ConcurrentHashMap<>();
    private static volatile OverlayCache instance;

    /**
     * Lazy singleton with double-checked locking; the volatile field makes the instance built
     * inside the lock visible to threads that take the unlocked fast path.
     */
    public static OverlayCache getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (OverlayCache.class) {
            if (instance == null) {
                instance = new OverlayCache();
            }
        }
        return instance;
    }

    public Polyline getPolyline(String key) {
        if (StringUtil.isEmpty(key) || !overlays.containsKey(key)) {
            return null;
        }
        // If another thread removes the key after the containsKey check, get returns null, the
        // instanceof test fails and null is returned.
        Object o = overlays.get(key);
        if (o instanceof Polyline) {
            return (Polyline) o;
        } else {
            return null;
        }
    }

    public void remove(String key) {
        if (StringUtil.isEmpty(key)) {
            return;
        }
        overlays.remove(key);
    }

    public Marker getMarker(String key) {
        if (StringUtil.isEmpty(key) || !overlays.containsKey(key)) {
            return null;
        }
        Object o = overlays.get(key);
        if (o instanceof Marker) {
            return (Marker) o;
        } else {
            return null;
        }
    }

    public void putMarker(String key, Marker marker) {
        if (StringUtil.isEmpty(key) || marker == null) {
            return;
        }
        overlays.put(key, marker);
    }

    public void putPolyline(String key, Polyline polyline) {
        if (StringUtil.isEmpty(key) || polyline == null) {
            return;
        }
        overlays.put(key, polyline);
    }

    /**
     * Removes each entry whose key starts with prefix through the iterator, which
     * ConcurrentHashMap allows while other threads keep using the map.
     */
    public void removeByPrefix(String prefix) {
        Iterator<Map.Entry<String, Object>> iterator = overlays.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getKey().startsWith(prefix)) {
                iterator.remove();
            }
        }
    }
}

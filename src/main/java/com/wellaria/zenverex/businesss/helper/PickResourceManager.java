package com.wellaria.zenverex.businesss.helper;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps the pick page keeps while it is open (marker and bubble images by key); released when the
 * page is destroyed.
 */
public class PickResourceManager {
    private static final PickResourceManager INSTANCE = new PickResourceManager();
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static PickResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap get(String key) {
        return bitmaps.get(key);
    }

    public synchronized void put(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }

    public synchronized void release() {
        bitmaps.clear();
    }
}

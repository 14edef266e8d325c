package com.wellaria.zenverex.businesss.helper;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

/**
 * Nearby cars around the home pin. Cars are never shown in scene 1. The tree holds no nearby-car
 * source for the AMap page, so this keeps the scene and the centre the cars were asked for.
 */
public class NearbyCarManager {
    private static final NearbyCarManager INSTANCE = new NearbyCarManager();
    private int scene;
    private LatLng center;

    public static NearbyCarManager getInstance() {
        return INSTANCE;
    }

    public void setScene(int scene) {
        this.scene = scene;
        if (scene == 1) {
            clear();
        }
    }

    public void show(Context context, LatLng latLng, AMap aMap) {
        if (scene == 1 || latLng == null || aMap == null) {
            return;
        }
        center = latLng;
    }

    public void clear() {
        center = null;
    }
}

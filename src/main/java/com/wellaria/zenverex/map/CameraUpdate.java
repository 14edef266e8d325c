/*
 * Carries one CameraMessage from the package-private constructor to callers of
 * getCameraUpdateMessage, so only same-package code such as CameraUpdateFactory can create one.
 */
package com.wellaria.zenverex.map;

import com.wellaria.zenverex.map.core.CameraMessage;

/**
 * 地图SDK的CamraUpdate实现类
 *
 */
public final class CameraUpdate {

    CameraMessage cameraUpdateMessage;

    CameraUpdate(CameraMessage message) {
        cameraUpdateMessage = message;
    }

    public CameraMessage getCameraUpdateMessage() {
        return cameraUpdateMessage;
    }
}

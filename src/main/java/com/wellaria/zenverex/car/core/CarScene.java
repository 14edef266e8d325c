/*
 * Selects which route backend and coordinate handling CarManager.dispatchRouteSearch uses.
 */
package com.wellaria.zenverex.car.core;

/**
 * 使用场景
 */
public enum CarScene {
    @Deprecated
    SCENE_ORDER_WAITING,
    @Deprecated
    SCENE_ORDER_WAITING_GCJ02,
    HLL_SCENE_ORDER_WAITING,
    XL_SCENE_ORDER_WAITING
}

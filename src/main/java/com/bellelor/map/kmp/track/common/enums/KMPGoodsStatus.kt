/*
 * Goods transit stages in declared order, from heading to loading through unloading.
 */
package com.bellelor.map.kmp.track.common.enums

/**
 * 货物在途状态
 */
enum class KMPGoodsStatus {
    UNKNOWN_OR_UNLOADED,
    GOING_TO_LOADING_POINT,
    WAITING_TO_LOAD,
    GOING_TO_UNLOADING_POINT,
    UNLOADING
}

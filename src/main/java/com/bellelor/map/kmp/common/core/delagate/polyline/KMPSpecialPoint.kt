package com.bellelor.map.kmp.common.core.delagate.polyline

import com.bellelor.map.kmp.common.core.model.KMPLatLng

/**
 * 路线上的特殊点（如擦除点）：坐标及其在路线中的下标
 */
class KMPSpecialPoint {
    var index: Int = 0
    var type: Int = 0
    private var mCoordinate: KMPLatLng? = null
    val coordinate: KMPLatLng? get() = mCoordinate

    fun setCoordinate(coordinate: KMPLatLng?) {
        mCoordinate = coordinate
    }
}

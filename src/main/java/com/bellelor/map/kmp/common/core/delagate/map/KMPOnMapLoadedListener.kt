package com.bellelor.map.kmp.common.core.delagate.map

/**
 * 地图加载完成
 */
interface KMPOnMapLoadedListener {
    fun onMapLoaded()
}

package com.sydavex.base.util

/**
 * 地点变化回调监听
 */
interface LocationChangeListener {

    // 注意：当前listener是用于监听定位的地点
    fun onLocalCityChange(city: String?)

    // 注意：当前listener是用于监听选择的地点（非定位地点）
    fun onSelectCityChange(city: String?)
}

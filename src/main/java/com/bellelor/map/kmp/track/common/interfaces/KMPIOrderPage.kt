/*
 * Contract for a map order page: lifecycle hooks tied to the hosting map Fragment, setters for a
 * business callback and map options, order updates, and a reset to the best map view.
 */
package com.bellelor.map.kmp.track.common.interfaces

import com.bellelor.map.kmp.track.common.model.KMPMapOrderBusinessOption
import com.bellelor.map.kmp.track.common.model.KMPOrder

/**
 * setBusinessCallback and updateOrder accept null, so implementations have to handle a missing
 * callback or order.
 */
interface KMPIOrderPage {
    /**
     * 地图Fragment生命周期变化时回调
     */
    fun onResume()

    /**
     * 地图Fragment生命周期变化时回调
     */
    fun onPause()

    /**
     * 地图Fragment生命周期变化时回调
     */
    fun onDestroy()

    /**
     * 设置业务定制化Callback，例如航拍切换间隔
     *
     * @param businessCallback 业务Callback实例
     */
    fun setBusinessCallback(businessCallback: KMPBusinessCallback?)


    /**
     *  更新地图业务配置，例如地图边距和线宽
     */
    fun updateMapBusinessOption(options: KMPMapOrderBusinessOption)

    /**
     * 更新订单信息
     *
     * @param orderInfo 订单业务实体类
     */
    fun updateOrder(orderInfo: KMPOrder?)

    /**
     * 重置地图最佳视野
     */
    fun resetMapZoom()
}

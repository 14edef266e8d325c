/*
 * Holds one order page, chosen by order type, and forwards lifecycle, order, option, zoom and
 * callback calls to it. The options, callback and pause/resume flags are kept here so that a page
 * built later by updateOrderType gets the same setup and state as the one it replaces. After
 * onDestroy, or after an unknown type, orderPage is null and every forwarding call does nothing
 * until updateOrderType builds a new page.
 */
package com.bellelor.map.kmp.track.entry

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.track.business.page.KMPCancelledOrder
import com.bellelor.map.kmp.track.business.page.KMPCarpoolInProgressOrder
import com.bellelor.map.kmp.track.business.page.KMPCarpoolPendingOrder
import com.bellelor.map.kmp.track.business.page.KMPCompletedOrder
import com.bellelor.map.kmp.track.business.page.KMPRideHailingInProgressOrder
import com.bellelor.map.kmp.track.business.page.KMPRideHailingPendingOrder
import com.bellelor.map.kmp.track.common.enums.KMPOrderType
import com.bellelor.map.kmp.track.common.interfaces.KMPBusinessCallback
import com.bellelor.map.kmp.track.common.interfaces.KMPIOrderPage
import com.bellelor.map.kmp.track.common.model.KMPMapOrderBusinessOption
import com.bellelor.map.kmp.track.common.model.KMPOrder
import com.bellelor.map.kmp.track.common.report.KMPTrackReport
import com.bellelor.map.kmp.track.common.utils.KMPOrderUtils

/**
 * 订单详情
 */
class KMPTrackMapOrderBusiness(
    private var dmkMap: KMPMapDelegate,
    private var orderType: Int,
    private var options: KMPMapOrderBusinessOption
) {
    /**
     * Stored so that pages created later by updateOrderType receive it.
     */
    private var businessCallback: KMPBusinessCallback? = null
    private val TAG: String = "KMPTrackMapOrderBusiness"
    private var orderPage: KMPIOrderPage? = null
    /**
     * isPause is set by onPause and cleared by onResume; isResumed is only ever set to true, by
     * onResume.
     */
    private var isPause = false
    private var isResumed = false

    init {
        KMPLogUtils.offlineLog(TAG, "init orderType=${orderType},options=${options},dmkMap=${dmkMap}")
        // On this first call no page existed and isResumed is false, so the new page is configured
        // but not resumed.
        updateOrderType(orderType)
        // updateOrderType has already pushed the options; this branch repeats that and logs when
        // the type matched no page.
        if (orderPage != null) {
            orderPage?.updateMapBusinessOption(options)
        } else {
            KMPLogUtils.offlineLog(TAG, "exception orderPage is null ")
        }
    }

    fun updateOrderType(orderType: Int) {
        KMPLogUtils.offlineLog(TAG, "updateOrderType  $orderType")
        //原始的订单页面是否存在
        val orderPageExist = (orderPage != null)
        // 暂停原先的订单页面
        orderPage?.onPause()
        // 资源销毁
        orderPage?.onDestroy()

        // The old page has already been paused and destroyed, so an unknown type leaves no page at
        // all.
        when (orderType) {
            KMPOrderType.RIDE_HAILING_PENDING -> {
                orderPage = KMPRideHailingPendingOrder(dmkMap)
            }

            KMPOrderType.CARPOOL_PENDING -> {
                orderPage = KMPCarpoolPendingOrder(dmkMap)
            }

            KMPOrderType.ORDER_CANCELLED -> {
                orderPage = KMPCancelledOrder(dmkMap)
            }

            KMPOrderType.ORDER_COMPLETED -> {
                orderPage = KMPCompletedOrder(dmkMap)
            }

            KMPOrderType.RIDE_HAILING_IN_PROGRESS -> {
                orderPage = KMPRideHailingInProgressOrder(dmkMap)
            }

            KMPOrderType.CARPOOL_IN_PROGRESS -> {
                orderPage = KMPCarpoolInProgressOrder(dmkMap)
            }

            else -> {
                orderPage = null
            }
        }
        // The new page gets the current options and callback before it is resumed or paused.
        orderPage?.updateMapBusinessOption(this.options)
        orderPage?.setBusinessCallback(businessCallback)
        // The new page is started only if a page existed before or the host has resumed. After
        // onDestroy then updateOrderType, orderPageExist is false but isResumed is still true, so
        // the page follows isPause.
        if (orderPageExist || isResumed) {
            if (isPause) {
                //更新订单后，保持当前状态为暂停
                orderPage?.onPause()
            } else {
                //更新订单后，保持当前状态为启动
                orderPage?.onResume()
            }
        }
    }

    /**
     * 更新订单
     */
    fun updateOrder(order: KMPOrder?) {
        KMPLogUtils.offlineLog(TAG, "updateOrder $order")
        // The order is forwarded before it is checked; the checks below only log and never block
        // it.
        orderPage?.updateOrder(order)
        if (order != null) {
            KMPTrackReport.reportInvalidParams(order, "司乘全同显")
        }
        val result = KMPOrderUtils.checkOrder(order)
        if (result.isNotEmpty()) {
            KMPLogUtils.offlineLog(TAG, result)
        }
    }

    /**
     * 恢复
     */
    fun onResume() {
        KMPLogUtils.offlineLog(TAG, "onResume")
        // Clearing isPause makes a page created later by updateOrderType get onResume instead of
        // onPause.
        isPause = false
        isResumed = true
        orderPage?.onResume()
    }

    /**
     * 暂停
     */
    fun onPause() {
        KMPLogUtils.offlineLog(TAG, "onPause")
        isPause = true
        orderPage?.onPause()
    }

    /**
     * 页面销毁
     */
    fun onDestroy() {
        KMPLogUtils.offlineLog(TAG, "onDestroy")
        orderPage?.onDestroy()
        // Options, callback and flags are kept, so a later updateOrderType builds a page in the
        // same state.
        orderPage = null
    }

    /**
     * 设置对应的订单参数
     */
    fun updateMapBusinessOption(options: KMPMapOrderBusinessOption) {
        KMPLogUtils.offlineLog(TAG, "updateMapBusinessOption $options")
        // Stored so that pages created later by updateOrderType get these options too.
        this.options = options
        orderPage?.updateMapBusinessOption(this.options)
    }

    /**
     * 恢复地图级别
     */
    fun resetMapZoom() {
        KMPLogUtils.offlineLog(TAG, "resetMapZoom")
        orderPage?.resetMapZoom()
    }

    /**
     *  资源回调
     */
    fun setBusinessCallback(businessCallback: KMPBusinessCallback?) {
        KMPLogUtils.offlineLog(TAG, "setBusinessCallback")
        this.businessCallback = businessCallback
        orderPage?.setBusinessCallback(businessCallback)
    }
}

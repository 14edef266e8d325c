/*
 * Configures the base perfect-order tracker for the accessible variant of general orders, which is
 * set apart from plain general orders by its OLD_MAN_ACCESSIBLE_ORDER sub-type.
 */
package com.sydavex.base.perfectorder.tracker

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.perfectorder.BasePerfectOrderTracker
import com.sydavex.base.perfectorder.PerfectOrderTrackInfo

class ElderOrderPerfectOrderTracker : BasePerfectOrderTracker() {
    companion object{
        private const val PERFECT_ORDER_ERROR_INFO = "xl.elder_order_perfect_order_error_info"
    }

    override fun getOrderFrom() = OrderFrom.GeneralOrder

    override fun getOrderSubType(): OrderSubType = OrderSubType.OLD_MAN_ACCESSIBLE_ORDER

    /**
     * Ends only on user.order.create, as the ride-share tracker does; the source and sub-type tell
     * the two apart.
     */
    override fun checkEndPoint(currentTrackInfo: PerfectOrderTrackInfo?): Boolean {
        return currentTrackInfo?.apiName == "user.order.create"
    }

    override fun getErrorInfoKey(): String {
        return PERFECT_ORDER_ERROR_INFO
    }
}

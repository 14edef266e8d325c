/*
 * Configures the base perfect-order tracker for general orders with no sub-type, ending on either
 * of two create calls and reporting errors under its own key.
 */
package com.sydavex.base.perfectorder.tracker

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.perfectorder.BasePerfectOrderTracker
import com.sydavex.base.perfectorder.PerfectOrderTrackInfo

class GeneralOrderPerfectOrderTracker : BasePerfectOrderTracker() {

    override fun getOrderFrom() = OrderFrom.GeneralOrder

    /**
     * Membership test over both names. A null apiName or null record is never in the list, so it
     * returns false.
     */
    override fun checkEndPoint(currentTrackInfo: PerfectOrderTrackInfo?): Boolean {
        return listOf("user.order.create",
                "user.category.order.create").contains(
                currentTrackInfo?.apiName)
    }

    override fun getErrorInfoKey(): String {
        return PERFECT_ORDER_ERROR_INFO
    }

    override fun getOrderSubType(): OrderSubType? {
        return null
    }

    companion object {
        private const val PERFECT_ORDER_ERROR_INFO = "xl.general_order_perfect_order_error_info"
    }
}

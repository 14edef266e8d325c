/*
 * Configures the base perfect-order tracker for EP orders: source OrderFrom.EPOrder, no sub-type,
 * and its own error-info key.
 */
package com.sydavex.base.perfectorder.tracker

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.perfectorder.BasePerfectOrderTracker
import com.sydavex.base.perfectorder.PerfectOrderTrackInfo

class EPOrderPerfectOrderTracker : BasePerfectOrderTracker() {
    companion object {
        private const val PERFECT_ORDER_ERROR_INFO = "xl.ep_order_perfect_order_error_info"
    }
    override fun getOrderFrom() = OrderFrom.EPOrder

    /**
     * Ends tracking only at the v2 create call. A null record gives null from the safe call, so
     * the check is false.
     */
    override fun checkEndPoint(currentTrackInfo: PerfectOrderTrackInfo?): Boolean {
        return currentTrackInfo?.apiName == "user.order.create.v2"
    }

    override fun getErrorInfoKey(): String {
        return PERFECT_ORDER_ERROR_INFO
    }

    override fun getOrderSubType(): OrderSubType? {
        return null
    }
}

/*
 * Configures the base perfect-order tracker for ride-share orders: source
 * OrderFrom.RideShareOrder, no sub-type and a separate error-info key.
 */
package com.sydavex.base.perfectorder.tracker

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.perfectorder.BasePerfectOrderTracker
import com.sydavex.base.perfectorder.PerfectOrderTrackInfo

class RideShareOrderPerfectOrderTracker : BasePerfectOrderTracker() {
    companion object{
        private const val PERFECT_ORDER_ERROR_INFO = "xl.ride_share_order_perfect_order_error_info"
    }

    override fun getOrderFrom() = OrderFrom.RideShareOrder

    /**
     * Ends on user.order.create, the same name the general and accessible trackers use, so the
     * reported source is what distinguishes it; a null record gives false.
     */
    override fun checkEndPoint(currentTrackInfo: PerfectOrderTrackInfo?): Boolean {
        return currentTrackInfo?.apiName == "user.order.create"
    }

    override fun getErrorInfoKey(): String {
        return PERFECT_ORDER_ERROR_INFO
    }

    override fun getOrderSubType(): OrderSubType? {
        return null
    }
}

/*
 * Extends OrderDetailViewModel with plain mutable fields holding state for the new detail screen.
 * Nothing here observes or validates them, so each read gets the last written value, which starts
 * as zero, empty or false.
 */
package com.bellarix.module_order.view.new_order_detail

import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel

class NewOrderDetailViewModel : OrderDetailViewModel() {

    /**
     * Nullable, yet it starts at 0, not null, so readers must handle both cases.
     */
    var realPayFee: Int? = 0

    var inStatePage: Int?  = 0
    var isHasOperationMap: Boolean = false
    var startAddr: String? = ""
    var endAddr: String? = ""

    /** 是否是乘客出价 */
    var isUserBid = false

    /** 是否要进入等司机页 */
    var jumpWaitingPage = false

    /** 回到订单页的时间 */
    var backtoorderTime: Long = 0

}

/*
 * Monitoring event names: one for each failed call and one for the final batch result.
 */
package com.sydavex.base.perfectorder

enum class PerfectOrderMonitorEvent(val desc: String){
    /**下单失败*/
    XL_PERFECT_ORDER_PLACE_FAILURE("xl_perfect_order_place_failure"),

    /**完美下单结果上报*/
    XL_PERFECT_ORDER_PLACE_RESULT("xl_perfect_order_place_result")
}

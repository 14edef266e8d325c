/*
 * Places where a user activity can appear, each with a Chinese label.
 */
package com.sydavex.base.constant.enums

enum class ExpandUserActivityPosition(val description: String) {
    GOOD_EVALUATION("好评"),
    SERVICE_FEE_PAY("打赏司机"),
    COUPON_LIST("优惠券列表"),
    REPLACE_CALL("小程序代叫车")
}

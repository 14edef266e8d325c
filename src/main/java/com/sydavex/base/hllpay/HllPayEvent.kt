/*
 * Payment events, each pairing an integer type code with a Chinese label; Unknown carries -1.
 */
package com.sydavex.base.hllpay

enum class HllPayEvent(val type: Int, val cnName: String) {
    Unknown(-1, "未知事件"),
    CheckPayType(1, "选中某个支付方式"),
    ConfirmPayment(2, "确认支付"),
    NetworkRequest(3, "网络请求"),
    PageExposure(4, "页面曝光"),
    ReqPayListSuccess(5, "获取收银台支付列表成功"),
    ClickEvent(6, "点击事件"),
    NetworkError(7, "网络异常")
}

/*
 * Sorts errors into four kinds, each with an integer type and label.
 */
package com.sydavex.base.constant.enums

enum class WxErrorType (val type: Int, val desc : String) {
    INIT(0, "初始化"),
    SHARE(1, "分享"),
    PAY(2, "支付"),
    MINIPROGRAM(3, "微信小程序")
}

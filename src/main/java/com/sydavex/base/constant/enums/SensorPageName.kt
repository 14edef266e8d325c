/*
 * Pairs each tracked page with a string page code and a Chinese description.
 */
package com.sydavex.base.constant.enums

enum class SensorPageName(val value: String, val desc: String) {
    GENERAL("100", "网约车估价页"),
    COMPANY("101", "企业打车估价页"),
    RIDE_SHARE("103", "顺风车估价页"),
    OLDER("104", "老人打车估价页"),
    WAITING("105", "顺风车等待应答页追加快车")
}

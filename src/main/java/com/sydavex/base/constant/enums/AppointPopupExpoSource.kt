/*
 * Names the occasion that opened the appointment popup; desc holds a Chinese description of each
 * occasion.
 */
package com.sydavex.base.constant.enums

enum class AppointPopupExpoSource(val desc: String) {

    /**
     * 下顺风车单选择终点后
     */
    INIT("下顺风车单选择终点后"),

    /**
     * 网约车估价页引流点击
     */
    MODIFY("网约车估价页引流点击"),

    /**
     * 估价页时间校验不通过需要重新选时间
     */
    VALIDATION_FAILED("估价页时间校验不通过需要重新选时间"),

    /**
     * 等待应答页点击
     */
    WAITING("等待应答页点击")
}

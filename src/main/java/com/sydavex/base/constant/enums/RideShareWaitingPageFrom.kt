/*
 * Names the screens that can open the ride-share waiting page, each with a Chinese description,
 * and maps an ordinal back to an entry.
 */
package com.sydavex.base.constant.enums

enum class RideShareWaitingPageFrom(val desc: String,) {
    ORDER_CONFIRM("网约车估价页"),
    RIDE_SHARE_ORDER_CONFIRM("顺风车估价页"),
    SCHEDULE("行程列表"),
    RIDE_SHARE_UNPAY("车主已接单未支付"),
    HOME_ORDER_PROGRESS("首页进行中订单"),
    PUSH("推送"),
    ORDER_DETAIL("履约"),
    ELDER_CONFIRM("老人打车估价页"),
    COMPANY_ORDER_CONFIRM("企业打车估价页"),
    WEBVIEW_PAGE("H5页"),
    SEND_LINK("外链跳转"),
    RIDE_SHARE_WAIT_PAGE("顺风车等待应答页");

    companion object {
        /**
         * Only the first seven entries (ordinals 0 to 6) resolve; ELDER_CONFIRM onward or any
         * other number yields null, and reordering entries shifts which number maps where.
         */
        fun fromOrdinal(ordinal: Int): RideShareWaitingPageFrom? {
            return when (ordinal) {
                ORDER_CONFIRM.ordinal -> ORDER_CONFIRM
                RIDE_SHARE_ORDER_CONFIRM.ordinal -> RIDE_SHARE_ORDER_CONFIRM
                SCHEDULE.ordinal -> SCHEDULE
                RIDE_SHARE_UNPAY.ordinal -> RIDE_SHARE_UNPAY
                HOME_ORDER_PROGRESS.ordinal -> HOME_ORDER_PROGRESS
                PUSH.ordinal -> PUSH
                ORDER_DETAIL.ordinal -> ORDER_DETAIL
                else -> null
            }
        }
    }
}

/*
 * Maps integer codes to payment types and events; any code without a branch falls back to
 * Undefined or Unknown.
 */
package com.sydavex.base.hllpay

fun Int.toHllPayType(): HllPayType {
    return when (this) {
        113 -> HllPayType.AliPay
        302 -> HllPayType.Wallte
        203 -> HllPayType.WechatPay
        else -> HllPayType.Undefined
    }
}

/**
 * The branches mirror each HllPayEvent type value, so 7 gives NetworkError and -1 gives Unknown.
 */
fun Int.toHllPayEvent(): HllPayEvent {
    return when (this) {
        1 -> HllPayEvent.CheckPayType
        2 -> HllPayEvent.ConfirmPayment
        3 -> HllPayEvent.NetworkRequest
        4 -> HllPayEvent.PageExposure
        5 -> HllPayEvent.ReqPayListSuccess
        6 -> HllPayEvent.ClickEvent
        7 -> HllPayEvent.NetworkError
        else -> HllPayEvent.Unknown
    }
}

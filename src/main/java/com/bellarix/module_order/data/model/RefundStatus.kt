/*
 * Models a refund as exactly one of three singleton states.
 */
package com.bellarix.module_order.data.model

/**
 * 退款状态
 */
sealed class RefundStatus {
    object None : RefundStatus()
    object Refunding : RefundStatus()
    object Refunded : RefundStatus()
}

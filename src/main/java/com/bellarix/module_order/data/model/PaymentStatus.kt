/*
 * Defines four singleton payment states, so a when over this sealed class can be exhaustive.
 */
package com.bellarix.module_order.data.model

sealed class PaymentStatus {
    object None : PaymentStatus()
    object Refunded : PaymentStatus()
    object Refunding : PaymentStatus()
    object PendingPayment : PaymentStatus()
}

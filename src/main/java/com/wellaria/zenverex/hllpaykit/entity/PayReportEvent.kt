/*
 * Source-only annotation for parameters that carries the pay SDK network-error event name.
 */
package com.wellaria.zenverex.hllpaykit.entity

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class PayReportEvent() {
    companion object {
        const val PAY_SDK_NET_ERROR = "pay_sdk_net_error"
    }
}

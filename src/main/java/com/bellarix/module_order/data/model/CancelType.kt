/*
 * A closed set of cancellation cases. Only Discount carries data, a discount string; the others
 * are singletons.
 */
package com.bellarix.module_order.data.model

sealed class CancelType {
    data class Discount(val discount: String): CancelType()

    object NoDiscount: CancelType(){
    }

    object Over120sAndNoThankFee: CancelType(){
    }
    object OrderLock : CancelType() {
    }

    object Default : CancelType(){
    }

}

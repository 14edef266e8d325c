/*
 * Records the outcome of an order lock as two boolean flags in common key-value storage. Each
 * method writes both flags together, so after any call at most one of them reads true. initialize
 * clears both flags before a new attempt.
 */
package com.bellarix.module_order.view.new_order_detail.matching

import com.sydavex.util.XlNewKv

object OrderLockManager {




    /**
     * Held only in memory, so unlike the two flags it is not persisted.
     */
    var isLocking: Boolean = false

    fun initialize() {
        XlNewKv.putCommon("lockStatusFail", false)
        XlNewKv.putCommon("lockStatusSuccess", false)
    }

    fun orderLockFail() {
        XlNewKv.putCommon("lockStatusFail" , true)
        XlNewKv.putCommon("lockStatusSuccess" , false)
    }

    fun orderLockSuccess() {
        XlNewKv.putCommon("lockStatusFail" , false)
        XlNewKv.putCommon("lockStatusSuccess" , true)
    }


    fun isFailed(): Boolean {
        return XlNewKv.getCommon("lockStatusFail" , false) ?: false

    }

    fun isSuccessful(): Boolean {
        return XlNewKv.getCommon("lockStatusSuccess" , false) ?: false

    }
}

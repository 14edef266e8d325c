/*
 * Holds the latest auth-check result and reports whether an invoice explanation can be shown,
 * which needs both a link and a text.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

import com.bellarix.lib_common_base.model.AuthCheckVO

class InvoicesExplanation {

    private var authCheckVO: AuthCheckVO? = null

    fun onAuthCheckUpdated(authCheckVO: AuthCheckVO?) {
        this.authCheckVO = authCheckVO
    }

    fun shouldShow(block: ((h5: String?, text: String?) -> Unit)? = null): Boolean {
        val h5 = authCheckVO?.invoiceDescribe?.h5Link
        val text = authCheckVO?.invoiceDescribe?.invoiceText
        // The optional block runs only when both values are non-empty; otherwise the method
        // returns false without calling it.
        return (!h5.isNullOrEmpty() && !text.isNullOrEmpty())
                .also { isShow -> if (isShow) block?.invoke(h5, text) }
    }

    fun h5Link() = authCheckVO?.invoiceDescribe?.h5Link ?: ""
    fun invoiceText() = authCheckVO?.invoiceDescribe?.invoiceText ?: ""

}

/*
 * Holds Gson-mapped payment-apply data: a pay token, a cashier mode code and a cashier URL, all
 * nullable.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserPaymentApplyModel(
    @SerializedName("payToken")
    val payToken: String?,
    @SerializedName("showCashier")
    val showCashier: String?,
    @SerializedName("cashierUrl")
    val cashierUrl: String?
) : Serializable {

    /**
     * Compares the string code, so null or any value other than "3" yields false.
     */
    fun isHalfScreenCashier(): Boolean {
        return showCashier == "3"
    }
}

/*
 * Holds the result of a prepay request, namely an H5 URL, a pay token, cashier display settings
 * and whether payment is needed.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderPrePayResultModel(


    @SerializedName("h5Url")
    val h5Url: String = "",
    @SerializedName("payToken")
    val payToken: String = "",
    @SerializedName("cashierSkinCode")
    val cashierSkinCode: String? = "",
    @SerializedName("showCashier")
    val showCashier: String? = "",
    /**
     * 是否需要支付
     */
    @SerializedName("needPay")
    val needPay: Boolean? = null

) : Serializable {
    //是否是半屏收银台检测方法
    fun isHalfScreenCashier(): Boolean {
        // Putting the literal first means a null showCashier simply compares unequal, so only the
        // exact string "3" returns true.
        return "3" == showCashier
    }
}

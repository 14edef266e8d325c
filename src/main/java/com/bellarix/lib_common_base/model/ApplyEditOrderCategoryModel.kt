/*
 * Gson-mapped, Serializable response telling the caller whether payment is needed and, if so,
 * which token, cashier URL and skin code to use.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApplyEditOrderCategoryModel(
    @SerializedName("payToken")
    val payToken: String?,//支付凭证
    @SerializedName("needPay")
    val needPay:Boolean?,//是否需要支付
    @SerializedName("cashierUrl")
    val cashierUrl:String?,//收银台url
    @SerializedName("showCashier")
    val showCashier:String?,//是否展示收银台
    @SerializedName("cashierSkinCode")
    val cashierSkinCode:String?//收银台皮肤code
): Serializable{
    /**
     * Mirrors the generated data class format by hand, so any added property must be listed here
     * too.
     */
    override fun toString(): String {
        return "ApplyEditOrderCategoryModel(payToken=$payToken, needPay=$needPay, cashierUrl=$cashierUrl, showCashier=$showCashier, cashierSkinCode=$cashierSkinCode)"
    }
}

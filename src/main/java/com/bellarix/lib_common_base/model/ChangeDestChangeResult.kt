/*
 * Gson-mapped, Serializable result of a destination change, carrying payment data, risk and popup
 * texts, and a cashier display code read by isHalfScreenCashier.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Several properties lack defaults, so there is no no-argument constructor, and Gson then skips
 * the declared defaults and leaves absent fields null.
 */
data class ChangeDestChangeResult(

    /**
     * 是否需要调起支付
     */
    @SerializedName("isNeedPrepaying")
    var isNeedPrepaying: String? = "",

    /**
     * 支付数据
     */
    @SerializedName("payToken")
    var payToken: String? = "",

    /**
     * 风险提示
     */
    @SerializedName("riskMsg")
    var riskMsg: String? = "",
    @SerializedName("cashierSkinCode")
    val cashierSkinCode: String? = "",

    /**
     * 半屏支付：3
     */
    @SerializedName("showCashier")
    val showCashier: String? = "",
    @SerializedName("code")
    val code: Int? = 0,
    @SerializedName("ruleH5Url")
    val ruleH5Url: String,
    @SerializedName("popupMsg")
    val popupMsg: String?,
    @SerializedName("buriedPointMsg")
    val buriedPointMsg: String?,
    @SerializedName("popupNum") val popupNum: Int?
) : Serializable {

    /**
     * 半屏支付：3
     */
    fun isHalfScreenCashier(): Boolean {
        // The literal sits on the left, so a null showCashier gives false rather than failing; "3"
        // gives true, while "03" or " 3" give false.
        val halfScreenCashier = "3" == showCashier
        return halfScreenCashier
    }
}

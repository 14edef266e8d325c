package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *@Description : 发起收银台返回的字段
 */
data class WalletPayTokenModel(
    @SerializedName("cashierSkinCode")
    val cashierSkinCode: String,
    @SerializedName("h5Url")
    val h5Url: String,
    @SerializedName("payToken")
    val payToken: String,
    @SerializedName("showCashier")
    val showCashier: String
) : Serializable

/*
 * Carries one page of WalletFlowModel records together with the paging counters that come with it,
 * mapped by Gson from the annotated keys.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * No field has a default, so every value must be given when this is built in Kotlin.
 */
data class WalletFlowsModel(
    @SerializedName("list")
    val list: List<WalletFlowModel>,
    @SerializedName("nextPage")
    val nextPage: Int,
    @SerializedName("pageNum")
    val pageNum: Int,
    @SerializedName("pageSize")
    val pageSize: Int,
    @SerializedName("pages")
    val pages: Int,
    @SerializedName("prePage")
    val prePage: Int,
    @SerializedName("total")
    val total: Int
) : Serializable

/*
 * Carries three nullable texts (head title, subtitle and bid text), read by Gson from JSON keys of
 * the same names.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BidView(
    @SerializedName("headTitle")
    val headTitle: String?,
    @SerializedName("subTitle")
    val subTitle: String?,
    @SerializedName("bidText")
    val bidText: String?,

    ) : Serializable

/*
 * Gson-mapped, Serializable donation limits: a minimum and a maximum amount plus a list of fixed
 * preset amounts.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DonateConfigModel(
    @SerializedName("minAmount")
    val minAmount: Int,
    @SerializedName("maxAmount")
    val maxAmount: Int,
    @SerializedName("fixedAmount")
    val fixedAmount: List<Int>
): Serializable

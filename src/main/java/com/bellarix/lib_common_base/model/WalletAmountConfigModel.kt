/*
 * Describes wallet amount choices as a list of preset amounts plus minAmount and maxAmount bounds,
 * all non-nullable Ints.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WalletAmountConfigModel(
    @SerializedName("fixedAmount") val fixedAmount: List<Int>,
    @SerializedName("maxAmount") val maxAmount: Int,
    @SerializedName("minAmount") val minAmount: Int
) : Serializable

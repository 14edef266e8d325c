/*
 * Reports a wallet's gift, recharge and total amounts as Ints; totalAmount is taken as sent, not
 * computed from the other two.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WalletDetailModel(
    @SerializedName("giftAmount") val giftAmount: Int,
    @SerializedName("rechargeAmount") val rechargeAmount: Int,
    @SerializedName("totalAmount") val totalAmount: Int
) : Serializable

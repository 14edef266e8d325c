/*
 * Holds a city's discount text and two new-user messages read by Gson.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CityAdjustDiscountModel(
    @SerializedName("adjustDiscounts")
    val adjustDiscounts: String?,
    @SerializedName("newUserAddrLabelMsg")
    val newUserAddrLabelMsg: String?,
    @SerializedName("newUserDiscountMsg")
    val newUserDiscountMsg: String?,
) : Serializable {
    fun hasDiscount(): Boolean {
        // Compared as text: null, blank or exactly "0" gives false, but "0.0" or "00" counts as a
        // discount.
        return !adjustDiscounts.isNullOrBlank() && adjustDiscounts != "0"
    }
}

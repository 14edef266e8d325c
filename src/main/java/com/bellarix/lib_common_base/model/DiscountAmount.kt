/*
 * Gson-parsed discount experiment flags; testGroup() is true only when _hit is "1" and group is
 * "test", and null gives false.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 原价折扣优惠金额
 */
data class DiscountAmount(
        @SerializedName("group")
        val group: String? = "",
        @SerializedName("_hit")
        val hit: String? = "") : Serializable {

    fun testGroup(): Boolean {
        return "1" == hit && "test" == group
    }
}

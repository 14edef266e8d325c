/*
 * Holds the new-user promotion experiment flags; testGroup() requires both _hit "1" and group
 * "test", and any null field fails the check.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 新人优惠
 */
data class NewUserPromotion(
        @SerializedName("group")
        val group: String? = "",
        @SerializedName("_hit")
        val hit: String? = "") : Serializable {

    fun testGroup(): Boolean {
        return "1" == hit && "test" == group
    }
}

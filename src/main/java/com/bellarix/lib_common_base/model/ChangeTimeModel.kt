/*
 * Carries change-time data that Gson fills from the matching JSON names: a destination-change
 * flag, two Int change-time values, a message and a title, all in one Serializable object.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ChangeTimeModel(
    // 是否可改目的地
    @SerializedName("isAllowChangeDestination")
    var isAllowChangeDestination: Boolean? = false,

    @SerializedName("orderApplyChangeTime")
    var orderApplyChangeTime: Int? = 0,

    @SerializedName("orderRealChangeTime")
    var orderRealChangeTime: Int? = 0,

    @SerializedName("msg")
    var msg: String? = "",

    @SerializedName("title")
    var title: String = ""
) : Serializable {
}

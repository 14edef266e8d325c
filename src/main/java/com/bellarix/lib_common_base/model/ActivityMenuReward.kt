/*
 * Describes one activity menu entry with its name, icon, link and numeric id, read from JSON.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

data class ActivityMenuReward(
    @SerializedName("url")
    val url:String = "",
    @SerializedName("menuName")
    val menuName: String = "",
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("id")
    val id: Int = 0
)

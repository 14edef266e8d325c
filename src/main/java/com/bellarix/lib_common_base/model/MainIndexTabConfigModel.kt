/*
 * Tab bar config from JSON: tab items plus a version defaulting to 0.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

data class MainIndexTabConfigModel(
    @SerializedName("tabList") val tabList: List<MainIndexTabConfigModelItem>? = emptyList(),
    @SerializedName("tabbarVersion") val tabbarVersion: Int = 0
)

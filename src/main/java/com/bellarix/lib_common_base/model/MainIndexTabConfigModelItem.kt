/*
 * One tab bar entry: icons, page path, label and flags, looked up by tabKey.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Gson builds it via the no-arg constructor, keeping defaults for
 * absent keys.
 */
data class MainIndexTabConfigModelItem(
    @SerializedName("iconPath") val iconPath: String = "",
    @SerializedName("pagePath") val pagePath: String = "",
    @SerializedName("selectedIconPath") val selectedIconPath: String = "",
    @SerializedName("text") val text: String = "",
    @SerializedName("type") val type: Int = 0,
    @SerializedName("redPointSwitch") val redPointSwitch: Boolean? = false,
    @SerializedName("tabKey") val tabKey: String? = null,
    @SerializedName("isDefaultPagePath") val isDefaultPagePath: Boolean = false,
)

/*
 * Describes one tab, mapping businessCode, tab and tabName from JSON, with every property
 * nullable.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DefaultBusinessTab(
    @SerializedName("businessCode")
    val businessCode: Int?,
    @SerializedName("tab")
    val tab: String?,
    @SerializedName("tabName")
    val tabName: String?
) : Serializable

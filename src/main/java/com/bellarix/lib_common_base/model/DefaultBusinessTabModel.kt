/*
 * Groups defaultBusinessShow with its DefaultBusinessTab list from JSON; every property is
 * nullable, and isNeedSharingGuide defaults to null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DefaultBusinessTabModel(
    @SerializedName("defaultBusinessShow")
    val defaultBusinessShow: Int?,
    @SerializedName("tabList")
    val tabList: List<DefaultBusinessTab>?,
    @SerializedName("isNeedSharingGuide")
    val isNeedSharingGuide: Boolean? = null
) : Serializable

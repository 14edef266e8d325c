/*
 * Wraps one nullable String from the JSON key "defaultSelected", which stays null when absent.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MCCateOptionsMap(
    @SerializedName("defaultSelected") val defaultSelected: String?  // 目前默认选择了哪项服务
) :
    Serializable

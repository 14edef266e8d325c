/*
 * Holds a response's EpInfoModel list and its flag; both are nullable, so absent keys decode to
 * null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserEpInfoModel(
    @SerializedName("epInfoList")
    val epInfoList: List<EpInfoModel>?,
    @SerializedName("isEpUser")
    val isEpUser: Boolean?
):Serializable

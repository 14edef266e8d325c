/*
 * Gson fills this serializable id and name pair from keys epId and epName.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EpInfoModel(
    @SerializedName("epId") val epId: String,
    @SerializedName("epName") val epName: String,
) : Serializable

/*
 * Holds the experiment group name read from the JSON group key.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AbTestResultModel(
        @SerializedName("group") var group:String? = ""
): Serializable

/*
 * Holds a mode, title and subtitle as nullable strings, read by Gson from the keys mode, title and
 * subTitle.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TollFeeOptionContent(
        @SerializedName("mode")
        val mode: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("subTitle")
        val subTitle: String?
): Serializable

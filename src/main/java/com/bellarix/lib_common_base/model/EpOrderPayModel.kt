/*
 * Carries one JSON integer code, which stays 0 when the key is absent.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EpOrderPayModel(
    @SerializedName("code") val code: Int = 0
) : Serializable

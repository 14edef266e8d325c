/*
 * Maps JSON keys is_crash and is_open through Gson to integer flags, each defaulting to 0.
 */
package com.sydavex.base.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Xposed(
    @SerializedName("is_crash")
    val isCrash: Int = 0,
    @SerializedName("is_open")
    val isOpen: Int = 0
) : Serializable

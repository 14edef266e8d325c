/*
 * Two integer flags read from the JSON keys is_crash and is_open, each 0 by default.
 */
package com.sydavex.base.config

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Root(
    @SerializedName("is_crash")
    val isCrash: Int = 0,
    @SerializedName("is_open")
    val isOpen: Int = 0
) : Serializable

/*
 * Holds a user phone, virtual phone, message and canUpdate value from JSON; only virtualPhone is a
 * var, so it can change after parsing.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VirtualCallModels(
    @SerializedName("userPhone") val userPhone: String?,
    @SerializedName("virtualPhone") var virtualPhone: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("canUpdate") val canUpdate: Int?
) : Serializable

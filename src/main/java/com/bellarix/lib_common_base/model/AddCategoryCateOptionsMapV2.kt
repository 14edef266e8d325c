/*
 * Same shape as the non-V2 options map: one optional default selection, Gson-mapped and
 * Serializable.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddCategoryCateOptionsMapV2(
    @SerializedName("defaultSelected")
    val defaultSelected: String?,
) : Serializable

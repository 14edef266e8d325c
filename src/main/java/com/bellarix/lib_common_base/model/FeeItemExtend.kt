/*
 * Holds an optional description, icon and label for a fee item; all three are mutable and
 * nullable, and default to empty strings.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FeeItemExtend(
    @SerializedName("desc")
    var desc: String? = "",
    @SerializedName("icon")
    var icon: String? = "",
    @SerializedName("label")
    var label: String? = ""
) : Serializable

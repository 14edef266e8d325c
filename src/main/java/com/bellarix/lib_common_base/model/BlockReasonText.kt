/*
 * Gson model for a single blacklist reason, with an empty-string default.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

data class BlockReasonText(
    @SerializedName("reasonText")
    var reasonText: String? = "",
)

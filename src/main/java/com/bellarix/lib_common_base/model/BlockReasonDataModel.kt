/*
 * Gson model holding a list of blacklist reason texts, defaulting empty.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

data class BlockReasonDataModel(
    @SerializedName("blacklistReason")
    val blacklistReason:List<BlockReasonText> = listOf()
)

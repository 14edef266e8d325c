package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key timestamp fills the Kotlin property paytime.
 */
data class PayTimeQueryResultModel(
    /**
     * 时间戳
     */
    @field:SerializedName("timestamp")
    var paytime: Long? = 0
) : Serializable

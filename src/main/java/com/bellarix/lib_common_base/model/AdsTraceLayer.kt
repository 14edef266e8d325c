/*
 * Gson-mapped Serializable pair read from "shuntKey" and "_hit", both defaulting to empty strings.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * <p>
 *     新版首绑埋点
 * </p>
 */
data class AdsTraceLayer(
    @SerializedName("shuntKey") val shuntKey:String? = "",
    @SerializedName("_hit") val hit:String? = "",
) : Serializable {
    /**
     * Null-safe comparison: true only when hit is "1" and shuntKey is "testGroup".
     */
    fun testGroup():Boolean {
        return "1" == hit && "testGroup" == shuntKey
    }
}

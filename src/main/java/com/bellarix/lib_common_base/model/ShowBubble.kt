/*
 * Gson-mapped, serializable switch that decides whether a bubble is shown.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShowBubble(
    @SerializedName("bubble")
    val bubble:String? = "", // 是否展示气泡（y:展示）
    @SerializedName("_hit")
    val hit:String
):Serializable{
    /**
     * Ignores hit; only an exact lowercase "y" returns true, while null or "Y" return false.
     */
    fun hit() : Boolean {
        return bubble == "y"
    }
}

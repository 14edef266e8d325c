/*
 * Gson-mapped, serializable experiment flag; testGroup() tells whether this user fell into the
 * experiment group.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ScpmYh(
    @SerializedName("_group")
    val group:String? = "",
    @SerializedName("shuntKey")
    val shuntKey:String? = "",
    @SerializedName("_hit")
    val hit:String? = "" // 是否命中实验组，1代表命中
):Serializable
{
    // True only when hit is "1" and shuntKey is "testGroup"; null fields compare false.
    fun testGroup() : Boolean {
        return "1" == hit && "testGroup" == shuntKey
    }
}

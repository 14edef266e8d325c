/*
 * Gson-mapped, serializable experiment flag for the thank fee; testGroup() tells whether this user
 * is in the experiment group.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ThankFee(
    @SerializedName("_group")
    val group:String? = "",
    @SerializedName("shuntKey")
    val shuntKey:String? = "",
    @SerializedName("_hit")
    val hit:String? = "" // 是否命中实验组，1代表命中
):Serializable
{
    // Both checks must match exactly, with hit "1" and shuntKey "testGroup"; any null gives false.
    fun testGroup() : Boolean {
        return "1" == hit && "testGroup" == shuntKey
    }
}

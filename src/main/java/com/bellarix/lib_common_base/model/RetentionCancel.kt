/*
 * Carries a Gson-mapped group and hit pair used for a test-group check.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RetentionCancel(
    @SerializedName("group")
    val group: String? = "",
    @SerializedName("_hit")
    val hit: String? = ""): Serializable {

    /**
     * Putting the literal first makes null values return false.
     */
    fun testGroup() : Boolean{
        //测试组
        return "1" == hit && "test" == group
    }
}

/*
 * Holds an experiment assignment that Gson reads from JSON and reports which group it falls in:
 * hit "1" with a matching group name selects contrast, test1 or test2.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PriceCalculationNoema(
    @SerializedName("group")
    val group: String? = "",
    @SerializedName("_hit")
    val hit: String? = ""
) : Serializable {

    /**
     * 判断是否为对照组
     */
    fun contrast(): Boolean {
        if ("1" == hit && "contrast" == group) {
            return true
        }

        // A hit of "0" means contrast whatever the group, so "0" with group "test1" counts as
        // contrast, not test1.
        if ("0" == hit){
            return true
        }
        return false
    }

    /**
     * 判断是否为测试组
     */
    fun test1(): Boolean {
        if ("1" == hit && "test1" == group) {
            return true
        }
        return false
    }

    /**
     * 判断是否为测试组
     */
    fun test2(): Boolean {
        if ("1" == hit && "test2" == group) {
            return true
        }
        return false
    }
}

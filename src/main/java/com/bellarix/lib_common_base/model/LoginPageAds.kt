/*
 * Login-page ad flags bound from the JSON keys "_hit", "_group" and "group". groupCn is not read
 * here.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LoginPageAds(   @SerializedName("_hit")
                           var hit: String? = "",
                           @SerializedName("_group")
                           var groupCn: String? = "",
                           @SerializedName("group")
                           var group: String? = ""
) : Serializable {
    fun isHit(): Boolean {
        // Both must hold. For example, hit "1" with group "base" gives false, and a null in either
        // gives false.
        return  "1".equals(hit) && "test".equals(group)
    }
}

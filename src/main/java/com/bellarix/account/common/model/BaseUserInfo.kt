/*
 * Holds a phone that Gson reads from either phone or phoneNo and that GsonUtil writes back as
 * JSON.
 */
package com.bellarix.account.common.model

import com.google.gson.annotations.SerializedName
import com.sydavex.util.GsonUtil

open class BaseUserInfo {
    @SerializedName(value = "phone", alternate = ["phoneNo"])
    var phone: String? = ""

    open fun toJson(): String {
        return GsonUtil.toJson(this)
    }
}

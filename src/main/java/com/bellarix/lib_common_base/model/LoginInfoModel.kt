/*
 * Login reply mapped from JSON: a new-user flag held as an Int, the numeric user ID, phone number,
 * openId, unionId, sessionKey and token. Every property is read-only and has no default, so each
 * must be passed when constructing it directly.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LoginInfoModel(

    /**
     * 是否为新用户
     */
    @SerializedName("isNew")
    val isNew: Int,
    /*
    * 用户ID
    */
    @SerializedName("userId")
    val userId: Long,
    /**
     * 手机号
     */
    @SerializedName("phoneNo")
    val phoneNo: String,
    @SerializedName("openId")
    val openId: String,

    @SerializedName("unionId")
    val unionId: String,
    @SerializedName("sessionKey")
    val sessionKey: String,

    @SerializedName("token")
    val token: String

) : Serializable {


}

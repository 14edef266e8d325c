/*
 * Adds Gson-mapped account fields to the shared user info and derives a masked phone string for
 * display.
 */
package com.bellarix.account.user.model

import com.google.gson.annotations.SerializedName
import com.bellarix.account.common.model.BaseUserInfo

class UserInfo : BaseUserInfo() {

    @SerializedName("isNew") var isNew: Int = 0
    @SerializedName("isWhiteUser") var  isWhiteUser: Boolean = false
    @SerializedName("userId") var userId: Long = 0
  
    @SerializedName("token") var token: String = ""
    @SerializedName("userFid") var userFid: String = ""
    @SerializedName("phoneNoEncrypt") var phoneNoEncrypt: String = ""

    /**
     * Masks the four digits after the first three of an 11-digit phone, so 12345678901 becomes
     * 123****8901; a null, empty or other-length phone gives an empty string.
     */
    val phoneHidden: String
        get() {
            if (phone.isNullOrEmpty()) return ""
            if (phone?.length != 11) return ""
            return phone?.replaceRange(startIndex = 3, endIndex = 7, replacement = "****") ?: ""
        }

    companion object


}

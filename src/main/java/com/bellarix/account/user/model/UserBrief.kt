/*
 * Holds a user id and an encrypted phone number, mapped from JSON by Gson field names.
 */
package com.bellarix.account.user.model

import com.google.gson.annotations.SerializedName

class UserBrief {
    @SerializedName("userId") var userId: String = ""
    @SerializedName("phoneNoEncrypt") var phoneNoEncrypt: String = ""
}

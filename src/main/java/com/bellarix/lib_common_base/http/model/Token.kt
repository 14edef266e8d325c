/*
 * Serializable login result that Gson fills with regStatus, driverIdEncrypt and token; a key
 * missing from the JSON keeps its default.
 */
package com.bellarix.lib_common_base.http.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Token : Serializable {

    /** 司机认证状态 */
    @SerializedName("regStatus")
    var regStatus: Int = 0

    @SerializedName("driverIdEncrypt")
    var driverIdEncrypt: String = ""

    @SerializedName("token")
    var token: String = ""
}

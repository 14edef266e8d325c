/*
 * Gson-mapped outer MQTT card message: an action name such as popUp or vibrate, plus its payload
 * as an unparsed string.
 */
package com.melvavex.neurous.smartcard

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MqttCardResult(

    /**
     * action: popUp  vibrate
     */
    @SerializedName("action")
    var action: String? = null,

    /**
     * data: 业务数据，相应action需要展示的内容
     */
    @SerializedName("data")
    var data: String? = null
) : Serializable

/*
 * Card payload that Gson parses from JSON keys matching each property name, and Serializable so it
 * can be passed whole. Every field is a nullable var with a default value.
 */
package com.melvavex.neurous.smartcard

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin also generates a no-arg constructor. Keys absent
 * from the JSON therefore keep these defaults, while an explicit JSON null still yields null.
 */
data class MqttCardData(
    @SerializedName("topic") var topic: Int? = -1,
    @SerializedName("title") var title: String? = null,
    @SerializedName("content") var content: String? = null,
    @SerializedName("leftButtonText") var leftButtonText: String? = null,
    @SerializedName("rightButtonText") var rightButtonText: String? = null,
    @SerializedName("leftButtonPath") var leftButtonPath: String? = null,
    @SerializedName("rightButtonPath") var rightButtonPath: String? = null,
    @SerializedName("duration") var duration: Long? = 0,
    @SerializedName("extra") var extra: MqttCardDataExtra? = null,
    @SerializedName("closeType") var closeType: Int? = 0,//弹窗是否可以点击outside关闭窗口，0可以，1不可以
    @SerializedName("business") var business: String? = ""
): Serializable

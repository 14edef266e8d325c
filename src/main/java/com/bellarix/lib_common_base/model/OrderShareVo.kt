/*
 * Carries the text, image and link values of a share payload, each mapped from a JSON key of the
 * same name.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field defaults to an empty string, which gives the class a no-arg constructor.
 */
data class OrderShareVo(
        @SerializedName("content")
        var content: String? = "",
        @SerializedName("imgUrl")
        var imgUrl: String? = "",
        @SerializedName("pathUrl")
        var pathUrl: String? = "",
        @SerializedName("title")
        var title: String? = "",
        @SerializedName("webpageUrl")
        var webpageUrl: String? = "") : Serializable

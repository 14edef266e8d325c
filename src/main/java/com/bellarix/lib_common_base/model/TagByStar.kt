/*
 * Holds a tag name and its feedback text, both defaulting to empty strings.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TagByStar(
    @SerializedName("name")
    var name: String? = "", // 标签名称
    @SerializedName("feedback")
    var feedback: String? = "" // 反馈内容
) : Serializable

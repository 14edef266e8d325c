package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * @Description: 人群标签
 */
class OrderCrowdTagsItem(
        @SerializedName("tagId") val tagId: Long,
        @SerializedName("tagName") var tagName: String,
        @SerializedName("tagValue") var tagValue: String
) : Serializable {}

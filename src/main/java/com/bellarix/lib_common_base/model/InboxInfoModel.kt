/*
 * Carries one inbox message mapped by Gson from the JSON keys named in SerializedName, and is
 * Serializable for Java serialization.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so a no-argument constructor exists; missing keys keep 0 or empty,
 * but an explicit JSON null gives null.
 */
data class InboxInfoModel(
    @SerializedName("category")
    var category: Int? = 0,
    @SerializedName("clickUrl")
    var clickUrl: String? = "",
    @SerializedName("content")
    var content: String? = "",
    @SerializedName("contentType")
    var contentType: String? = "",
    @SerializedName("createTime")
    var createTime: String? = "",
    @SerializedName("imageUrl")
    var imageUrl: String? = "",
    @SerializedName("inboxId")
    var inboxId: String? = "",
    @SerializedName("linkUrl")
    var linkUrl: String? = "",
    @SerializedName("msgType")
    var msgType: String? = "",
    @SerializedName("summary")
    var summary: String? = "",
    @SerializedName("taskId")
    var taskId: String? = "",
    @SerializedName("taskStatus")
    var taskStatus: String? = "",
    @SerializedName("title")
    var title: String? = ""
) : Serializable

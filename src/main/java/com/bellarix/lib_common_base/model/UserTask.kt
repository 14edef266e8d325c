/*
 * Holds one user task as parsed by Gson, with each JSON key mapped through @SerializedName; the
 * time fields stay raw strings and are not parsed here.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

/**
 * progressInfo and stageInfoList are the only nullable fields, so callers must handle their
 * absence; userTaskId is a Long while taskId is an Int.
 */
data class UserTask(
    @SerializedName("effectTime") val effectTime: String,
    @SerializedName("endTime") val endTime: String,
    @SerializedName("expireTime") val expireTime: String,
    @SerializedName("progressInfo") val progressInfo: ProgressInfo?,
    @SerializedName("stageInfoList") val stageInfoList: List<StageInfo>?,
    @SerializedName("subTitle") val subTitle: String,
    @SerializedName("taskDetailDesc") val taskDetailDesc: String,
    @SerializedName("taskId") val taskId: Int,
    @SerializedName("taskStatus") val taskStatus: String,
    @SerializedName("title") val title: String,
    @SerializedName("userTaskId") val userTaskId: Long
)

package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

// stageInfo 对象
data class StageInfo(
    //奖励列表
    @SerializedName("awardInfoList")
    val awardInfoList: List<AwardInfo>?,
    @SerializedName("seq")
    val seq: Int,
    @SerializedName("stageStatus")
    val stageStatus: String,
    @SerializedName("value")
    val value: String
)

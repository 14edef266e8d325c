package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 企业差标列表数据
data class EpRuleListModel(
    @SerializedName("ruleList") val ruleList: ArrayList<EpRuleListModelItem>,
    @SerializedName("emptyRuleH5Url") val emptyRuleH5Url: String,
) : Serializable

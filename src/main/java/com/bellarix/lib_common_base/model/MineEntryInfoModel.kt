package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

/**
 * 我的页-顶部入口状态结果
 *
 * @property entryList [MineEntryItem] 集合
 */
data class MineEntryInfoModel(
    @SerializedName("entryList")
    val entryList: List<MineEntryItem>? = emptyList()
)

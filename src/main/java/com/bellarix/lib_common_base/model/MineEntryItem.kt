package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

/**
 * 我的页-顶部入口状态结果
 *
 * @property entryType 入口类型
 * @property title   标题
 * @property icon    图标
 * @property tagText 标签文案
 * @property amount  数量
 * @property jumpUrl 跳转 H5
 */
data class MineEntryItem(
    @SerializedName("entryType")
    val entryType: Int = 0,
    @SerializedName("amount")
    val amount: Long = 0,
    @SerializedName("tagText")
    val tagText: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("jumpUrl")
    val jumpUrl: String = ""
)

package com.sydavex.base.dialog

/**
 * 已选车型弹框 RecyclerView 单个 Item 的数据模型。
 *
 * @param iconUrl 车型图标 URL。
 * @param name 车型名称。
 * @param subtitle 车型副标题，为空时不显示该 TextView。
 * @param statusText 状态文案。
 */
data class SelectedCategoryItemData(
    val iconUrl: String?,
    val name: String,
    val subtitle: String? = null,
    val statusText: String = ""
)

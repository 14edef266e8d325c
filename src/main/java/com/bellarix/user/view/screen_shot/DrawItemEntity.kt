package com.bellarix.user.view.screen_shot

/**
 * @param iconPath 图标path
 * @param textContent 内容
 * @param textSize 字体大小
 * @param textColor 字体颜色
 */
data class DrawItemEntity(
    var iconPath:Int = 0,
    var textContent: List<String>,
    var textSize: Float? = null,
    var textColor: Int? = null
)

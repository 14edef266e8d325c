package com.sydavex.foundation.web

/**
 * Every field except isWhiteScreen defaults to zero, so an instance can carry only the verdict.
 */
internal data class TraceData(
    val isWhiteScreen: Boolean, // 是否为白屏
    val webViewWidth: Int = 0, // WebView 宽度
    val webViewHeight: Int = 0, // WebView 高度
    val targetSampleCount: Int = 0, // 目标采样数量
    val whiteCount: Int = 0, // 检测到的白色像素数量
    val blackCount: Int = 0, // 检测到的黑色像素数
    val transparentCount: Int = 0, // 检测到的透明像素数
    val curThreshold: Float = 0.0F, // 当前的检测阈值
)

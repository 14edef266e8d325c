package com.sydavex.base.config

import java.io.Serializable

/**
 * 功能：寻客中是否展示规划路线配置
 */
data class Navi2StartPoint (
    // 开关 默认为开启 true
    val enable: Boolean? = true,
    // 触发距离 默认100 单位 米
    val distance: Long? = 100,
    // 轮询时间间隔 默认3 单位 秒
    val bufferTime: Int? = 3,
) : Serializable

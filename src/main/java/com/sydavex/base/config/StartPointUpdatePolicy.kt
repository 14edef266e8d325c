/*
 * Serializable start-point refresh policy; distance and time thresholds have no defaults and may
 * be null, while the enable flag defaults to true.
 */
package com.sydavex.base.config

import java.io.Serializable

data class StartPointUpdatePolicy(
    //距离上次更新起点后手机移动的距离阈值
    val autoUpdateDistance: Double?,
    //距离上次更新起点的时间阈值
    val autoUpdateTime: Int?,
    // 导航界面是否启用重新规划起点功能
    val startPointAutoUpdateEnable: Boolean? = true
) : Serializable

/*
 * Serializable detection settings: off by default, checks five apart, threshold 0.98.
 */
package com.sydavex.base.config

import java.io.Serializable

data class WbScreenDetectionConfiguration(
    val enable: Boolean = false, //是否开启检测
    val timeLimit: Int = 5, //两次检测间隔时间
    val threshold: Float = 0.98f //检测阈值
) : Serializable

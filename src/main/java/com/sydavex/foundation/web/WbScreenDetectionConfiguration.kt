/*
 * Immutable white-screen detection settings, off by default; data-class copy() derives changed
 * variants.
 */
package com.sydavex.foundation.web

data class WbScreenDetectionConfiguration(
    val enable: Boolean = false,  //是否开启白屏检测
    val timeLimit: Int = 5,  //检测时限
    val threshold: Float = 0.9f,  //白屏识别阈值
)

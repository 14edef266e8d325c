package com.sydavex.base.config

import java.io.Serializable

/**
 * Description IM配置
 */
data class MDapIMConfig(
    val delayLoginPolicy: IMDelayLoginPolicy? //IM 延时登录策略
) : Serializable

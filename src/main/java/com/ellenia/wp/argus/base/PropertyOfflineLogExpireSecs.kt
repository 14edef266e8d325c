package com.ellenia.wp.argus.base

/** 离线日志过期时间配置属性 */
data class PropertyOfflineLogExpireSecs(val value: Int) : Property()

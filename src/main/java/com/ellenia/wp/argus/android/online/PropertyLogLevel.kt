package com.ellenia.wp.argus.android.online

import com.ellenia.wp.argus.android.logger.Level

/** 在线日志级别配置属性 */
data class PropertyLogLevel(val value: Level) : Property()

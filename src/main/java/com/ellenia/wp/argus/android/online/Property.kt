package com.ellenia.wp.argus.android.online

/** 在线日志配置属性 */
open class Property

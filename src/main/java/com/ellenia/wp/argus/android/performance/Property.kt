package com.ellenia.wp.argus.android.performance

/** 性能配置属性 */
open class Property

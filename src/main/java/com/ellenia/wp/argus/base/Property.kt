package com.ellenia.wp.argus.base

/** 配置属性 */
open class Property

package com.ellenia.wp.argus.android.online

/** 在线日志配置属性变更监听 */
interface PropertyChangedListener {
    fun onChanged(newValue: Property)
}

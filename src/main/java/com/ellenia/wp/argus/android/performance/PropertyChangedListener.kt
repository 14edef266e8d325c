package com.ellenia.wp.argus.android.performance

/** 性能配置属性变更监听 */
interface PropertyChangedListener<T : Property> {
    fun onChanged(newValue: T)
}

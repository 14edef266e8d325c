/*
 * Callback that is handed the new value of one Property subtype.
 */
package com.ellenia.wp.argus.base

/** 配置属性变更监听 */
interface PropertyChangedListener<T : Property> {

    fun onChanged(newValue: T)
}

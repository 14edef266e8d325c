package com.ellenia.wp.argus.android.online

/**
 * 实时日志
 */
interface OnlineLogMessage {
    fun v(tag: String?, message: String?)
    fun d(tag: String?, message: String?)
    fun i(tag: String?, message: String?)
    fun w(tag: String?, message: String?)
    fun e(tag: String?, message: String?)
}

package com.ellenia.wp.argus.android.logger

/**
 * 日志级别；数值与 glog 的 Message.Level 一致。
 */
enum class Level(val value: Int) {
    VERBOSE(0), DEBUG(1), INFO(2), WARN(3), ERROR(4);

    companion object {
        /**
         * Throws IllegalArgumentException for a value outside 0 to 4.
         */
        @JvmStatic
        fun fromValue(value: Int): Level =
            values().firstOrNull { it.value == value } ?: throw IllegalArgumentException("No level:$value")
    }
}

package com.ellenia.wp.argus.android.online

import android.content.Context
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.argus.common.ArgusSharedPreferences
import java.util.concurrent.ConcurrentHashMap

/**
 * 在线日志配置：日志级别存在 "argus.online" 里，改变时通知按属性类登记的监听。
 */
class OnlineConfigTable private constructor(private val storage: ArgusSharedPreferences) {

    val propertyChangedListeners =
        ConcurrentHashMap<Class<out Property>, MutableList<PropertyChangedListener>>()

    var logLevel: Level
        get() = Level.fromValue(storage.getInt(KEY_LOG_LEVEL, Level.INFO.value))
        set(value) {
            val old = logLevel
            storage.putInt(KEY_LOG_LEVEL, value.value)
            if (old != value) {
                propertyChangedListeners[PropertyLogLevel::class.java]?.forEach {
                    it.onChanged(PropertyLogLevel(value))
                }
            }
        }

    companion object {
        private const val KEY_LOG_LEVEL = "com.ellenia.wp.argus.android.KEY_ONLINE_LOG_LEVEL"

        @Volatile
        private var singleton: OnlineConfigTable? = null

        fun initialize(context: Context) {
            singleton = OnlineConfigTable(object : ArgusSharedPreferences(context, "argus.online") {})
        }

        /**
         * Throws IllegalStateException before initialize.
         */
        fun getInstance(): OnlineConfigTable =
            singleton ?: throw IllegalStateException("OnlineConfigTable not prepared, should wait until Argus.initialize done")
    }
}

package com.ellenia.wp.argus.android.performance

import android.content.Context
import com.ellenia.wp.argus.common.ArgusSharedPreferences

/**
 * Kept in the "argus.performance" store. Defaults: no config, upload every 60 s, keep 7 days,
 * upload after 100 records.
 */
class PerformanceStorageSpImpl(context: Context) : ArgusSharedPreferences(context, "argus.performance"),
    IPerformanceStorage {

    override var performanceConfig: String
        get() = getString("com.ellenia.wp.argus.android.KEY_PERFORMANCE_CONFIG", "") ?: ""
        set(value) = putString("com.ellenia.wp.argus.android.KEY_PERFORMANCE_CONFIG", value)

    override var uploadPeriodSeconds: Int
        get() = getInt("com.ellenia.wp.argus.android.KEY_PERFORMANCE_UPLOAD_PERIOD_SECONDS", 60)
        set(value) = putInt("com.ellenia.wp.argus.android.KEY_PERFORMANCE_UPLOAD_PERIOD_SECONDS", value)

    override var logExpireSeconds: Int
        get() = getInt("com.ellenia.wp.argus.android.KEY_PERFORMANCE_LOG_EXPIRE_SECONDS", 7 * 24 * 60 * 60)
        set(value) = putInt("com.ellenia.wp.argus.android.KEY_PERFORMANCE_LOG_EXPIRE_SECONDS", value)

    override var uploadLength: Int
        get() = getInt("com.ellenia.wp.argus.android.KEY_PERFORMANCE_UPLOAD_LENGTH", 100)
        set(value) = putInt("com.ellenia.wp.argus.android.KEY_PERFORMANCE_UPLOAD_LENGTH", value)
}

/*
 * Holds one shared IPerformanceStorage, set by registerImpl; reading impl before registerImpl
 * throws.
 */
package com.ellenia.wp.argus.android.performance

import android.content.Context

object PerformanceStorage {
    @Volatile
    lateinit var impl: IPerformanceStorage

    fun registerImpl(context: Context) {
        PerformanceStorage.impl = PerformanceStorageSpImpl(context)
    }
}

/*
 * Holds the process-wide storage; registerImpl must run before impl is read.
 */
package com.ellenia.wp.argus.base

import android.content.Context

object OfflineStorage {
    @Volatile
    lateinit var impl: IOfflineStorage

    fun registerImpl(context: Context) {
        impl = OfflineStorageSpImpl(context)
    }
}

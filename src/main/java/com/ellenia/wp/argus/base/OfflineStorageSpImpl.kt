/*
 * Persists the offline log expiry in seconds, in preferences opened under the name argus.offline,
 * and defaults to seven days (604800 seconds) when no value is set.
 */
package com.ellenia.wp.argus.base

import android.content.Context
import com.ellenia.wp.argus.common.ArgusSharedPreferences

class OfflineStorageSpImpl(context: Context) : ArgusSharedPreferences(context, "argus.offline"), IOfflineStorage {

    override var offlineLogExpireSeconds: Int
        get() = getInt("com.ellenia.wp.argus.android.KEY_OFFLINE_LOG_EXPIRE_SECONDS", 7 * 24 * 60 * 60)
        set(value) {
            putInt("com.ellenia.wp.argus.android.KEY_OFFLINE_LOG_EXPIRE_SECONDS", value)
        }
}

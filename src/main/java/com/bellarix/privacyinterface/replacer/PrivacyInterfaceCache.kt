/*
 * Caches what loader functions return, under string keys, each with its load time. A stored value
 * is returned again while it is no older than a caller-given limit in milliseconds. firstDiskCache
 * keeps JSON in the SharedPreferences given to init and uses the in-memory path until init has
 * run. firstMemoryCache keeps values in two maps guarded by one lock. On disk a null result is
 * recorded as well, so it is not reloaded until the limit expires. In memory a stored null counts
 * as a miss.
 */
package com.bellarix.privacyinterface.replacer

import android.content.SharedPreferences

import java.util.HashMap

import timber.log.Timber

object PrivacyInterfaceCache {

    private const val TAG = "PrivacyInterfaceReplace"
    /**
     * Written in place of JSON when the loader returned null. Reading it back yields null without
     * calling the loader.
     */
    private const val NULL_STRING = "null"
    /**
     * Appended to a key to name the preference that holds that entry's last load time in epoch
     * milliseconds.
     */
    private const val SUFFIX_CALL_TIME = "_call_time"

    private lateinit var preferences: SharedPreferences
    /**
     * hashMap holds the values and timeHashMap their load times. Both are accessed only inside
     * synchronized(hashMap), so a value and its time are read and written together.
     */
    private val hashMap = HashMap<String, Any?>()
    private val timeHashMap = HashMap<String, Long>()

    internal fun init(preferences: SharedPreferences) {
        this.preferences = preferences
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> firstDiskCache(
        key: String,
        limitTime: Long,
        realDataLoader: () -> T?,
        fromJsonParse: (String) -> T?
    ): T? {
        // Any throwable from loading, parsing or preference access is logged and turns into a null
        // result.
        return try {
            return doFirstDiskCache(key, limitTime, realDataLoader, fromJsonParse)
        } catch (e: Throwable) {
            Timber.tag(TAG).e(e)
            null
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> doFirstDiskCache(
        key: String,
        limitTime: Long,
        realDataLoader: () -> T?,
        fromJsonParse: (String) -> T?
    ): T? {
        if (!this::preferences.isInitialized) {
            return firstMemoryCache(key, limitTime, realDataLoader)
        }
        var result: T? = null
        Timber.tag(TAG)
            .d("PrivacyInterface_firstDiskCache_call->key:$key, limitTime:$limitTime 。")
        //获取上次缓存的值
        val oldValue = preferences.getString(key, null)
        val callTime = preferences.getLong("${key}${SUFFIX_CALL_TIME}", 0)
        // An entry is reused only if it is non-empty and no older than limitTime. For example,
        // with limitTime 20000, an entry written 15 s ago is reused and one written 25 s ago is
        // reloaded.
        if (!oldValue.isNullOrEmpty() && System.currentTimeMillis() - callTime <= limitTime) {
            //直接使用缓存
            if (oldValue != NULL_STRING) {
                result = fromJsonParse.invoke(oldValue)
            } else {
                Timber.tag(TAG)
                    .d(
                        "PrivacyInterface_firstDiskCache_result->key=$key, limitTime=$limitTime" +
                            ",oldValue=$oldValue"
                    )
            }
        } else {
            //执行真实方法
            result = realDataLoader()
            if (result != null) {
                // The value and its timestamp go through one editor, so they are applied together.
                preferences.edit()
                    .putString(
                        key,
                        GSON.toJson(result)
                    )
                    .putLong("${key}${SUFFIX_CALL_TIME}", System.currentTimeMillis())
                    .apply()
                Timber.tag(TAG).d(
                    "PrivacyInterface_firstDiskCache_result->key=$key, limitTime=$limitTime" +
                        ",newValue=$result"
                )
            } else {
                preferences.edit().putString(key, NULL_STRING)
                    .putLong("${key}${SUFFIX_CALL_TIME}", System.currentTimeMillis()).apply()
                Timber.tag(TAG)
                    .d(
                        "PrivacyInterface_firstDiskCache_result->key=$key, limitTime=$limitTime" +
                            ",newValue=$result"
                    )
            }
        }
        return result
    }

    fun <T> firstMemoryCache(
        key: String,
        limitTime: Long,
        realDataLoader: () -> T?,
    ): T? {
        Timber.tag(TAG)
            .d("PrivacyInterface_firstMemoryCache_call->key:$key, limitTime:$limitTime 。")
        // Only the map reads and writes hold the lock. The loader runs outside it, so threads that
        // miss at the same time may each call it, and the last write stays.
        val (oldValue, callTime) = synchronized(hashMap) {
            hashMap[key] to (timeHashMap[key] ?: 0L)
        }

        if (oldValue != null && System.currentTimeMillis() - callTime <= limitTime) {
            Timber.tag(TAG)
                .d(
                    "PrivacyInterface_firstMemoryCache_result->key=$key, limitTime=$limitTime" +
                        ",oldValue=$oldValue"
                )
            return oldValue as? T
        } else {
            val newValue = realDataLoader()
            synchronized(hashMap) {
                hashMap[key] = newValue
                timeHashMap[key] = System.currentTimeMillis()
            }
            Timber.tag(TAG)
                .d(
                    "PrivacyInterface_firstMemoryCache_result->key=$key, limitTime=$limitTime" +
                        ",newValue=$newValue"
                )
            return newValue
        }
    }

}

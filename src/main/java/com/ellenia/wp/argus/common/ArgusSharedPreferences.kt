package com.ellenia.wp.argus.common

import android.content.Context
import com.ellenia.wp.foundation.Foundation
import com.ellenia.wp.foundation.storage.WPFMMKV

/**
 * Base class that stores strings, ints and booleans in an MMKV instance named by name and opened
 * lazily on first use. When mmkvWithID yields null, writes are dropped and reads return the
 * default, or null for getString.
 */
abstract class ArgusSharedPreferences(private val context: Context, private val name: String) {

    private val wpfmmkv: WPFMMKV? by lazy {
        Foundation.mmkvWithID(name, true)
    }


    fun putString(key: String, value: String?) {
        wpfmmkv?.encode(String::class.java, key, value)
    }
    fun getString(key: String, defaultValue: String?): String?{
        return wpfmmkv?.decode(String::class.java, key, defaultValue)
    }

    fun putInt(key: String, value: Int) {
        wpfmmkv?.encode(Int::class.java, key, value)

    }
    fun getInt(key: String, defaultValue: Int): Int {
        // A null from decode or a missing store falls back to defaultValue.
        val result = wpfmmkv?.decode(Int::class.java, key, defaultValue)
        return result ?: defaultValue
    }

    fun putBoolean(key: String, value: Boolean) {
        wpfmmkv?.encode(Boolean::class.java, key, value)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val result = wpfmmkv?.decode(Boolean::class.java, key, defaultValue)
        return result ?: defaultValue
    }
}

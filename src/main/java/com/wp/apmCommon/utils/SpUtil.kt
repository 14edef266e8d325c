/*
 * Key-value helpers over one MMKV store with ID "hades_apm_sp", which is created lazily on first
 * use. Strings and longs are encoded with explicit types.
 */
package com.wp.apmCommon.utils

import android.content.Context
import com.ellenia.wp.foundation.storage.WPFMMKV

object SpUtil {

    private val APM_SP_NAME = "hades_apm_sp"

    private val wpfmmkv by lazy {
        WPFMMKV.mmkvWithID(
            APM_SP_NAME,true
        )
    }

    fun get(c: Context?, str_key: String?): String? {
        // A missing key yields "" rather than null.
        return wpfmmkv?.decode(String::class.java, str_key, "")
    }

    fun getLong(c: Context?, str_key: String?): Long? {
        // A missing key yields 0L, the same as a stored zero.
        return wpfmmkv?.decode(java.lang.Long.TYPE, str_key, 0L)
    }

    fun setLong(c: Context, str_key: String, long_v: Long) {
        wpfmmkv?.encode(java.lang.Long.TYPE, str_key, long_v)
    }

    fun set(c: Context, str_key: String, str_v: String) {
        wpfmmkv?.encode(String::class.java, str_key, str_v)
    }

    fun remove(c: Context?, str_key: String?) {
        wpfmmkv?.removeValueForKey(str_key)
    }
}

/*
 * Abstract base that wraps a named key-value store, opened through Foundation the first time it is
 * accessed. It offers typed get and put for strings, ints and booleans.
 */
package com.ellenia.wp.argus.base

import android.content.Context
import com.ellenia.wp.foundation.Foundation
import com.ellenia.wp.foundation.storage.WPFMMKV

abstract class ArgusSharedPreferences(
  private val context: Context,
  private val name: String,
) {

  /**
   * If this is null, puts are silently dropped. getInt and getBoolean then return the default, but
   * getString returns null rather than its default.
   */
  private val wpfmmkv: WPFMMKV? by lazy {
    Foundation.OOOO(name, true)
  }

  fun putString(key: String, value: String?) {
    wpfmmkv?.OOOO(String::class.java, key, value)
  }

  fun getString(key: String, default: String?): String? {
    return wpfmmkv?.OOOo(String::class.java,key, default)
  }

  fun putInt(key: String, value: Int) {
    wpfmmkv?.OOOO(Int::class.javaPrimitiveType,key, value)
  }

  fun getInt(key: String, default: Int): Int {
    return wpfmmkv?.OOOo(Int::class.javaPrimitiveType,key, default) ?: default
  }

  fun putBoolean(key: String, value: Boolean) {
    wpfmmkv?.OOOO(Boolean::class.javaPrimitiveType,key, value)
  }

  fun getBoolean(key: String, default: Boolean): Boolean {
    return wpfmmkv?.OOOo(Boolean::class.javaPrimitiveType,key, default) ?: default
  }

}

/*
 * Abstract key-value storage contract for booleans, ints and strings, which KMPStorageUtils
 * reaches through KMP.options.
 */
package com.bellelor.map.kmp.common.core.delagate.storage

abstract class KMPStorageDelegate {

    abstract fun getBool(key: String, defaultValue: Boolean): Boolean

    abstract fun putBool(key: String, value: Boolean)

    abstract fun getNumber(key: String, defaultValue: Int): Int

    abstract fun putNumber(key: String, value: Int)

    /**
     * The result may be null; KMPStorageUtils.getString replaces null with defaultValue.
     */
    abstract fun getString(key: String, defaultValue: String): String?

    abstract fun putString(key: String, value: String)

    abstract fun removeValueForKey(key: String)
}

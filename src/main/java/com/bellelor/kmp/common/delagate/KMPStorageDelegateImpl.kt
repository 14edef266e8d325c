/*
 * Backs the shared key-value storage API with MMKVUtils. Each getter and setter passes its key,
 * value or default unchanged to the matching MMKVUtils call, and removeValueForKey maps to
 * removeValue.
 */
package com.bellelor.kmp.common.delagate

import com.bellelor.map.kmp.common.core.delagate.storage.KMPStorageDelegate
import com.wellaria.zenverex.map.common.util.MMKVUtils

class KMPStorageDelegateImpl : KMPStorageDelegate() {

    override fun getNumber(key: String, defaultValue: Int): Int {
        // MMKVUtils decides what comes back for a missing key, and it receives the caller's
        // default.
        return MMKVUtils.getNumber(key, defaultValue)
    }

    override fun getBool(key: String, defaultValue: Boolean): Boolean {
        return MMKVUtils.getBool(key, defaultValue)
    }

    override fun getString(key: String, defaultValue: String): String {
        return MMKVUtils.getString(key, defaultValue)
    }

    override fun putNumber(key: String, value: Int) {
        MMKVUtils.putNumber(key, value)
    }

    override fun putBool(key: String, value: Boolean) {
        MMKVUtils.putBool(key, value)
    }

    override fun putString(key: String, value: String) {
        MMKVUtils.putString(key, value)
    }

    override fun removeValueForKey(key: String) {
        MMKVUtils.removeValue(key)
    }
}

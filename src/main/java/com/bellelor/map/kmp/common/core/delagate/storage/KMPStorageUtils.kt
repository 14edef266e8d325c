/*
 * Static front for storage reads, writes and removals. Each call rejects an empty key by logging
 * an error, then forwards the call to the storage delegate held in KMP.options. If options or the
 * delegate is null, writes and removals do nothing and reads return the caller's default. The
 * methods keep no state of their own; all stored data lives in the delegate.
 */
package com.bellelor.map.kmp.common.core.delagate.storage

import com.bellelor.map.kmp.common.core.KMP
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils

class KMPStorageUtils {
    companion object {
        fun putBool(key: String, value: Boolean) {
            // An empty key never reaches the delegate, and the failure is logged, not thrown.
            if (key.isEmpty()) {
                KMPLogUtils.error(
                    tag = "KMPStorageUtils",
                    content = "put bool fail, key is empty"
                )
                return
            }
            // If KMP.options or its storageDelegate is null, the ?. chain stops here and the value
            // is dropped without any log.
            KMP.options?.storageDelegate?.putBool(key, value)
        }

        fun getBool(key: String, defaultValue: Boolean): Boolean {
            if (key.isEmpty()) {
                KMPLogUtils.error(
                    tag = "KMPStorageUtils",
                    content = "get bool fail, key is empty"
                )
                return defaultValue
            }
            // The default comes back both for an empty key and for a missing delegate; e.g.
            // getBool("k", true) with options null gives true.
            return KMP.options?.storageDelegate?.getBool(key, defaultValue) ?: defaultValue
        }

        fun putNumber(key: String, value: Int) {
            if (key.isEmpty()) {
                KMPLogUtils.error(
                    tag = "KMPStorageUtils",
                    content = "put number fail, key is empty"
                )
                return
            }
            KMP.options?.storageDelegate?.putNumber(key, value)
        }

        fun getNumber(key: String, defaultValue: Int): Int {
            if (key.isEmpty()) {
                KMPLogUtils.error(
                    tag = "KMPStorageUtils",
                    content = "get number fail, key is empty"
                )
                return defaultValue
            }
            // Same fallback as getBool: a missing delegate yields defaultValue, not 0.
            return KMP.options?.storageDelegate?.getNumber(key, defaultValue) ?: defaultValue
        }

        fun putString(key: String, value: String) {
            if (key.isEmpty()) {
                KMPLogUtils.error(
                    tag = "KMPStorageUtils",
                    content = "put string fail, key is empty"
                )
                return
            }
            KMP.options?.storageDelegate?.putString(key, value)
        }

        fun getString(key: String, defaultValue: String): String {
            if (key.isEmpty()) {
                KMPLogUtils.error(
                    tag = "KMPStorageUtils",
                    content = "get string fail, key is empty"
                )
                return defaultValue
            }
            // The delegate may return null for strings; the elvis turns that into defaultValue, so
            // this method always returns a non-null String.
            return KMP.options?.storageDelegate?.getString(key, defaultValue) ?: defaultValue
        }

        fun removeValueForKey(key: String) {
            if (key.isEmpty()) {
                KMPLogUtils.error(
                    tag = "KMPStorageUtils",
                    content = "remove value fail, key is empty"
                )
                return
            }
            KMP.options?.storageDelegate?.removeValueForKey(key)
        }
    }
}

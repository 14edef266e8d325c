/*
 * Reads remote-control values through the control delegate on KMP.options and never returns null
 * to callers.
 */
package com.bellelor.map.kmp.common.core.delagate.control

import com.bellelor.map.kmp.common.core.KMP

class KMPControlUtils {

    companion object {

        fun stringForKey(key: String, defaultValue: String?): String {
            // Falls back in order to the delegate result, then defaultValue, then an empty string;
            // for example, no delegate and a null default gives "".
            return KMP.options?.controlDelegate?.stringForKey(key, defaultValue) ?: defaultValue ?: ""
        }

        fun boolForKey(key: String, defaultValue: Boolean?): Boolean {
            // The delegate returns a non-null Boolean, so the defaultValue fallback applies only
            // when no options or delegate are configured.
            return KMP.options?.controlDelegate?.boolForKey(key, defaultValue) ?: defaultValue ?: false
        }

        fun integerForKey(key: String, defaultValue: Int?): Int {
            return KMP.options?.controlDelegate?.integerForKey(key, defaultValue) ?: defaultValue ?: 0
        }

        fun objectForKey(key: String, defaultValue: String?): String {
            return KMP.options?.controlDelegate?.objectForKey(key, defaultValue) ?: defaultValue ?: ""
        }

    }

}

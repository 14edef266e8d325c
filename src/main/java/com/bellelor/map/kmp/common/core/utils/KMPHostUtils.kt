/*
 * Resolves the map API base URL on every access, without caching. A non-empty entry from the host
 * table wins. Otherwise the app environment picks one of the constant hosts.
 */
package com.bellelor.map.kmp.common.core.utils

import com.bellelor.map.kmp.common.core.delagate.base.KMPBaseDelegateUtils
import com.bellelor.map.kmp.common.core.delagate.base.KMPEnv
import com.sydavex.base.config.getHostByKey

class KMPHostUtils {
    companion object{
        val xlHostUrl: String
            @JvmName("xlHostUrl") get() {
                // the map API host of the host table, when it names one
                getHostByKey("map_api", needSlash = true, withScheme = true).let { if (it.isNotEmpty()) return it }
                // Reached only when the table gave an empty string. STG and PRE map to their own
                // hosts, and any other environment maps to production.
                val usedEnv = KMPBaseDelegateUtils.getAppEnv()
                return if (usedEnv == KMPEnv.STG) {
                    XL_MAP_STG_HOST
                } else if (usedEnv == KMPEnv.PRE) {
                    XL_MAP_PRE_HOST
                } else {
                    XL_MAP_PRD_HOST
                }
            }

        fun getXlHostUrl(): String = xlHostUrl
    }

}

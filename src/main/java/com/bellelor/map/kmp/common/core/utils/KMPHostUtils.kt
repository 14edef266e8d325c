package com.bellelor.map.kmp.common.core.utils

import com.bellelor.map.kmp.common.core.delagate.base.KMPBaseDelegateUtils
import com.bellelor.map.kmp.common.core.delagate.base.KMPEnv

class KMPHostUtils {
    companion object{
        /**
         * Evaluated on every access, so a changed appEnv takes effect at once. Any env other than
         * STG or PRE resolves to production.
         */
        val xlHostUrl: String
            @JvmName("xlHostUrl") get() {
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

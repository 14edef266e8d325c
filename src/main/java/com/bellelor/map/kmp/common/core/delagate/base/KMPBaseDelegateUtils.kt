/*
 * Static accessors that read host-app info from the base delegate on KMP.options and fall back to
 * fixed defaults when the options or the delegate are absent.
 */
package com.bellelor.map.kmp.common.core.delagate.base

import com.bellelor.map.kmp.common.core.KMP

class KMPBaseDelegateUtils {

    companion object {

        /**
         * Token链路
         */
        fun getToken(): String {
            return KMP.options?.baseDelegate?.getToken() ?: ""
        }

        /**
         * app环境链路
         */
        fun getAppEnv(): KMPEnv {
            // Callers without a configured delegate are treated as production.
            return KMP.options?.baseDelegate?.getAppEnv() ?: KMPEnv.PRD
        }

        /**
         * APP_SOURCE 来源
         */
        fun getAppSource(): Int {
            // Returns source 1 when no delegate is set.
            return KMP.options?.baseDelegate?.getAppSource() ?: 1
        }

        /**
         * userMd5
         */
        fun getUserMd5(): String {
            return KMP.options?.baseDelegate?.getUserMd5() ?: ""
        }

    }

}

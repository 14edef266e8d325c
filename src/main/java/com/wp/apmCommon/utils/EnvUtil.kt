/*
 * Builds the APM and launch host URLs by filling the %s slot of each template. The environment is
 * read from Foundation user data on every call and kept in env.
 */
package com.wp.apmCommon.utils

import com.ellenia.wp.foundation.Foundation

/**
 * 环境非空且不是 prd 时，在主机名中追加 "-环境名"
 */
object EnvUtil {

    const val PRD = "prd"
    @JvmField
    var LAUNCH_HOST_SERVER = "https://mdap" + "%s." + String(TmUtil.h2c)
    @JvmField
    var APM_HOST_SERVER = "https://" + String(TmUtil.h) + "-mcv-crash-gateway" + "%s." + String(TmUtil.h2c)
    @JvmField
    var env = ""


    fun getApmHostWithEnv(): String {
        env = Foundation.getWPFUserData().env
        // With env "test", "-test" fills the slot. With an empty env, or any env containing "prd"
        // such as "preprd", the slot gets an empty string.
        return if (!Foundation.isEmpty(env) && !env.contains(PRD)) {
            String.format(APM_HOST_SERVER, "-$env")
        } else {
            String.format(APM_HOST_SERVER, "")
        }
    }


    fun getLaunchHostWithEnv(): String {
        env = Foundation.getWPFUserData().env
        return if (!Foundation.isEmpty(env) && !env.contains(PRD)) {
            String.format(LAUNCH_HOST_SERVER, "-$env")
        } else {
            String.format(LAUNCH_HOST_SERVER, "")
        }
    }
}

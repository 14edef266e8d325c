/*
 * Chooses the server environment the app targets and keeps the developer's choice in XlNewKv.
 * Until initEnv runs, env is PRD. A non-debuggable build asked for PRD is pinned to PRD, and any
 * other case reads the override saved by setEnv. The numbered aliases only forward.
 */
package com.sydavex.util

import android.content.Context

class EnvUtil {
    companion object {

        private const val DEV = "dev"

        private const val PRD = "prd"

        private const val PRE = "pre"

        private const val STG = "stg"

        private var env: String = PRD

        private var environment: String = PRD

        private var isDebug: Boolean = false

        private const val PREFIX = "xl_env_"

        /**
         * Example: on a debuggable build with environment "prd" and "xl_env_prd" stored as "stg",
         * env becomes "stg" and isDebug true, so isPrd() is false. With no second argument the
         * last environment is reused.
         */
        @JvmStatic
        fun initEnv(ctx: Context, newEnvironment: String = environment) {
            environment = newEnvironment
            if (environment == PRD && !ctx.isDebuggable()) {
                // 发布版 强制PRD
                env = PRD
                isDebug = false
                XlNewKv.putCommon("selectd_dev", env)
            } else {
                // 开发版
                isDebug = true
                val envKey = PREFIX + environment
                env = XlNewKv.getCommon(envKey, environment) ?: STG
                XlNewKv.putCommon("selectd_dev", env)
            }
        }

        @JvmStatic
        fun isDev() = env == DEV

        @JvmStatic
        fun isStg() = env == STG

        @JvmStatic
        fun isPrd() = env == PRD

        /**
         * Unlike isPrd, this is false on a debuggable build pointed at PRD.
         */
        @JvmStatic
        fun isRelease() = env == PRD && !isDebug

        @JvmStatic
        fun isPre() = env == PRE

        @JvmStatic
        fun getEnv() = env

        @JvmStatic
        fun setEnv(env: String?) {
            // Keyed by the current environment, so it takes effect at the next initEnv.
            val envKey = PREFIX + environment
            XlNewKv.putCommon(envKey, env)
        }

        // The names the callers use for the calls above.
        @JvmStatic
        fun initEnvironment(ctx: Context) = initEnv(ctx)

        @JvmStatic
        fun getEnv2() = getEnv()

        @JvmStatic
        fun setEnv2(env: String?) = setEnv(env)

        @JvmStatic
        fun isPrd2() = isPrd()

        @JvmStatic
        fun isProduction() = isPrd()

        @JvmStatic
        fun isPre2() = isPre()

        @JvmStatic
        fun isStg2() = isStg()

        @JvmStatic
        fun isRelease2() = isRelease()
    }
}

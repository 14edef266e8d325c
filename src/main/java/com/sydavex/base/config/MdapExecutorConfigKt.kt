/*
 * Reads the executor switch config and answers on/off questions about each executor kind. The
 * mdapExecutorConfig getter parses the remote string first and falls back to the locally saved
 * copy. updateExecutorConfig refreshes the cache and saves only parsable strings, and each xxxOn
 * function applies its own default when the config or field is null.
 */
@file:JvmName("MdapExecutorConfigKt")

package com.sydavex.base.config

import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv

const val EXECUTOR_SWITCH_CONFIG = "executor_switch_config"
/**
 * Local key-value key under which the last parsable remote string is kept.
 */
private const val XL_EXECUTOR_SWITCH_CONFIG = "xl.$EXECUTOR_SWITCH_CONFIG"

/**
 * A null result is not remembered as a value, so every read retries both sources until one parses.
 */
private var mdapExecutorConfig: MdapExecutorConfig? = null
    get() {
        if (null != field) {
            return field
        }
        val xlAppConfig = GsonUtil.fromJson(
            HllConfigUtil.getValue(
                EXECUTOR_SWITCH_CONFIG,
                String::class.java,
                ""
            ), MdapExecutorConfig::class.java
        ) ?: GsonUtil.fromJson(
            XlNewKv.getStringEnv(XL_EXECUTOR_SWITCH_CONFIG),
            MdapExecutorConfig::class.java
        )

        field = xlAppConfig
        return field
    }

/**
 * Saves the raw string only when it parses, so later reads keep a good fallback. A failed
 * parse resets the cache to null.
 */
fun updateExecutorConfig() {
    // Remote string, or "" when the key is absent.
    val xlAppManagerConfig = HllConfigUtil.getValue(
        EXECUTOR_SWITCH_CONFIG, String::class.java, ""
    )
    val parsedConfig = GsonUtil.fromJson(xlAppManagerConfig, MdapExecutorConfig::class.java)
    if (parsedConfig != null) {
        XlNewKv.putEnv(XL_EXECUTOR_SWITCH_CONFIG, xlAppManagerConfig)
    }
    // A null here makes the next read of mdapExecutorConfig fall back to the saved copy.
    mdapExecutorConfig = parsedConfig
}

/**
 * Returns the raw remote string without parsing it, and returns null if the lookup throws.
 */
fun getMdapExecutor(): String? {
    return try {
        HllConfigUtil.getValue(
            EXECUTOR_SWITCH_CONFIG, String::class.java, ""
        )
    } catch (e: Throwable) {
        DevLog.logE(e)
        null
    }
}

/**
 * Defaults to on when no config or field is present; mqtt, aerial and mdap follow the same rule.
 */
fun pollExecutorOn(): Boolean {
    return mdapExecutorConfig?.pollEnable ?: true
}

fun mqttExecutorOn(): Boolean {
    return mdapExecutorConfig?.mqttEnable ?: true
}

//APM
fun apmExeEnable(): Boolean {
    // Unlike most switches, APM defaults to off, as do rxjava, dispatcher IO and okhttp.
    return mdapExecutorConfig?.apmEnable ?: false
}

fun aerialExecutorOn(): Boolean {
    return mdapExecutorConfig?.aerialEnable ?: true
}

fun mdapExecutorOn(): Boolean {
    return mdapExecutorConfig?.mdapEnable ?: true
}

fun rxJavaExecutorOn(): Boolean {
    return mdapExecutorConfig?.rxjavaEnbale ?: false
}

fun dispatcherIOExecutorOn(): Boolean {
    return mdapExecutorConfig?.dispatcherIOEnbale ?: false
}

fun okhttpExecutorOn(): Boolean {
    return mdapExecutorConfig?.okhttpEnbale ?: false
}

/*
 * Reads tinker-config from remote config first and from the locally stored copy second, and caches
 * the first non-null parse. Each getter reads one setting through getTinkerConfig and uses a
 * constant when the config or the setting is null. updateTinkerConfig only stores the remote text
 * and leaves the cache alone.
 */
@file:JvmName("MdapTinkerKt")

package com.sydavex.base.config

import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv

private const val TINKER_CONFIG = "tinker-config"
private const val XL_TINKER_CONFIG = "xl.tinker-config"

const val TINKER_DEFAULT_RETRY_FLAG = 0

/**
 * Not volatile or locked, so concurrent first calls may each parse.
 */
private var tinkerConfig: MdapTinker? = null

private const val TINKER_CRASH_LIMIT = 3
private const val TINKER_QUICK_CRASH_ELAPSE = 10000L

fun getTinkerConfig(): MdapTinker? {
    // Once this is set, it is never reloaded for the life of the process.
    if (tinkerConfig != null) return tinkerConfig
    val config = HllConfigUtil.getValue(TINKER_CONFIG, String::class.java, "")
    tinkerConfig = GsonUtil.fromJson(config, MdapTinker::class.java)
    // The stored copy is used only when the remote text parses to null.
    if (tinkerConfig == null) {
        val config1 = XlNewKv.getStringEnv(XL_TINKER_CONFIG)
        tinkerConfig = GsonUtil.fromJson(config1, MdapTinker::class.java)
    }
    return tinkerConfig
}

fun updateTinkerConfig() {
    val config = HllConfigUtil.getValue(TINKER_CONFIG, String::class.java, "")
    // The text is stored without being parsed, and it is read only when the cache is still null.
    XlNewKv.putEnv(XL_TINKER_CONFIG, config)
}

fun getTinkerSwitch(): Boolean {
    // The switch counts as on when the config is missing or enable is null.
    return getTinkerConfig()?.enable ?: true
}

fun shouldClearTinkerPatch(): Boolean {
    return getTinkerConfig()?.clearPatch ?: false
}

fun getTinkerCrashLimit(): Int {
    return getTinkerConfig()?.crashLimit ?: TINKER_CRASH_LIMIT
}

fun getTinkerQuickCrashElapse(): Long {
    return getTinkerConfig()?.quickCrashElapse ?: TINKER_QUICK_CRASH_ELAPSE
}

fun getTinkerPatchRetryFlag(): Int {
    return getTinkerConfig()?.patchRetryFlag ?: TINKER_DEFAULT_RETRY_FLAG
}

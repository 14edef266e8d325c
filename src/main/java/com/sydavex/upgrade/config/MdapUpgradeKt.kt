/*
 * Reads the version-upgrade value from MarsConfig, parses it into Upgrade with Gson and caches the
 * result at file level; each flag getter falls back to true and the interval to -1 when no Upgrade
 * is available.
 */
package com.sydavex.upgrade.config

import cn.zenverex.wp.config.MarsConfig
import com.sydavex.util.GsonUtil

private var upgrade : Upgrade? = null

fun getUpgrade() : Upgrade? {
    // Only a non-null result is cached, so after a null or failed parse each call reads and parses
    // again.
    if (upgrade != null) return upgrade
    runCatching {
        upgrade =
            GsonUtil.fromJson(MarsConfig.getValue(VERSION_UPGRADE, String::class.java, ""), Upgrade::class.java)
    }.onFailure { it.printStackTrace() }
    return upgrade
}

private const val VERSION_UPGRADE = "version-upgrade"

const val UPDATE = "update"

fun mdapUpgrade() : String? {
    return runCatching { MarsConfig.getValue(VERSION_UPGRADE, String::class.java, "") }
        .onFailure { it.printStackTrace() }
        .getOrNull()
}

fun mdapEnable() : Boolean {
    return getUpgrade()?.mdapUpgradeOn ?: true
}

/**
 * wifi 下自动下载
 */
fun autoDownloadOnWifi() : Boolean {
    return getUpgrade()?.autoDownloadOnWifi ?: true
}

/**
 * 多线程更新
 */
fun multiThreadDownload() : Boolean {
    return getUpgrade()?.multiThreadDownload ?: true
}

fun upgradeInterval() : Long {
    return getUpgrade()?.upgradeInterval ?: -1L
}

/*
 * Stores and checks the time of the last optional-upgrade check in XlNewKv, under a key chosen by
 * UpgradeJudge.isDriverType.
 */
package com.sydavex.upgrade

import com.sydavex.util.XlNewKv

private const val FLAG_OF_UPGRADE_IGNORE_TIME = "xl.flag_of_upgrade_ignore_time"
private const val OPTIONAL_UPDATE_LAST_TIME = "xl.optional_update_last_time"

fun saveLastCheck() {
    XlNewKv.putEnv(getMmkvKey(), System.currentTimeMillis())
}

/**
 * 距上次检查是否已超过间隔
 */
fun canCheckOptionUpdate(interval: Long): Boolean {
    // With no stored time, last is -1, so the first check passes as soon as the current time
    // exceeds interval - 1 ms.
    val last = XlNewKv.getEnv(getMmkvKey(), -1L) ?: -1L
    return System.currentTimeMillis() > last + interval
}

fun clearUpgradeCheck() {
    XlNewKv.removeEnv(getMmkvKey())
}

private fun getMmkvKey(): String {
    return if (UpgradeJudge.isDriverType) OPTIONAL_UPDATE_LAST_TIME else FLAG_OF_UPGRADE_IGNORE_TIME
}

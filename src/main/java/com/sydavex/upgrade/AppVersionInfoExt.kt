package com.sydavex.upgrade

import cn.zenverex.wp.upgrademanager.AppVersionInfo

/**
 * Package size in MB, from the size text such as "23.5" or "23.5M"; 0 when it does not parse.
 */
fun AppVersionInfo.parseSize(): Double {
    return size?.trim()?.trimEnd('M', 'm', 'B', 'b')?.toDoubleOrNull() ?: 0.0
}

/**
 * Release notes one per line.
 */
fun AppVersionInfo.joinReleaseNotes(): String {
    return releaseNotes?.joinToString("\n") ?: ""
}

/*
 * Null-safe lookups returning data from the first tab whose tabKey equals a MainTab name
 * lowercased.
 */
@file:JvmName("MainIndexTabConfigModelKt")

package com.bellarix.lib_common_base.model

import com.sydavex.base.constant.enums.MainTab

fun MainIndexTabConfigModel?.getGiveTabPagePath(): String {
    // GIVE matches "give"; returns "" if config, list or match is absent.
    return this?.tabList?.firstOrNull { item ->
        MainTab.GIVE.name.lowercase() == item.tabKey
    }?.pagePath ?: ""
}

fun MainIndexTabConfigModel?.isDefaultTabPagePath(tab: MainTab): Boolean {
    return this?.tabList?.firstOrNull { item ->
        tab.name.lowercase() == item.tabKey
    }?.isDefaultPagePath ?: false
}

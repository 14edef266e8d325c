/*
 * Builds the background active limit config from the remote entry. It falls back to the class
 * defaults (enabled, two hours) when the entry is blank or parses to null.
 */
package com.sydavex.base.config

import com.sydavex.third.config.mdap.HllConfigUtil
import com.bellarix.llandroidutilcode.util.GsonUtils

private const val BACKGROUND_ACTIVE_LIMIT = "background_active_limit"

/**
 * 获取应用后台存活时长限制配置，缺省或解析失败时使用默认值
 */
fun getBackgroundActiveLimitConfig(): MdapBackgroundActiveLimit {
    val json = HllConfigUtil.getValue(BACKGROUND_ACTIVE_LIMIT, String::class.java, "")
    return if (json.isNullOrBlank()) {
        MdapBackgroundActiveLimit()
    } else {
        GsonUtils.fromJson(json, MdapBackgroundActiveLimit::class.java)
            ?: MdapBackgroundActiveLimit()
    }
}

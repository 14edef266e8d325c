/*
 * Serializable location settings where every field has a default, so LbsConfig() is the fallback
 * MdapLbs uses when no JSON parses.
 */
package com.sydavex.lbs.model

import java.io.Serializable

/**
 * Both cache times and relocalLimit default to 60000.
 */
data class LbsConfig(
    // 是否启用用户最后位置
    val userLastKnow: Boolean = false,
    // 定位过滤
    val filterLocation: Boolean = true,
    val filterLogOne: Boolean = true,
    // 定位权限缓存时间
    val gpsPermissionCacheTime: Long = 60 * 1000,
    // 启用网络定位时间间隔
    val userNetLocation: Int = 90,
    // 是否显示定位按钮
    val show_btn_location: Boolean = true,
    // 定位开关缓存时间
    val gpsSwitchCacheTime: Long = 60 * 1000,
    // 重新定位限制
    val relocalLimit: Int = 1000 * 60
) : Serializable

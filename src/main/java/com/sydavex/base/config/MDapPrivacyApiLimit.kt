package com.sydavex.base.config

import java.io.Serializable

// api限制
data class MDapPrivacyApiLimit(
    val hardwareAddress: Long? = 1800000L,
    val macAddress: Long? = 1800000L,
    val bssid: Long? = 1800000L,
    val hostAddress: Long? = 1800000L,
    val deviceId: Long? = 1800000L,
    val ssid: Long? = 1800000L,
    val androidId: Long? = 1800000L,
    val scanResults: Long? = 20000L,
    val subscriberId: Long? = 1800000L,
    val connectionInfo: Long? = 1800000L,
    val imei: Long? = 1800000L,
    val meid: Long? = 1800000L,

    val enableCacheAndroidId: Boolean? = true,
    val enableCacheDeviceId: Boolean? = true,
    val enableCacheImei: Boolean? = true,
    val enableCacheImsi: Boolean? = true,
    val enableCacheHardwareAddress: Boolean? = true,
    val enableCacheMacAddress: Boolean? = true,
    val enableHookSerial: Boolean? = true,
    val enableCacheMeid: Boolean? = true


) : Serializable

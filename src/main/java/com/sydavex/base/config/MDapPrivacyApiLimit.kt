/*
 * Holds per-API minimum call intervals in milliseconds and cache switches for privacy-sensitive
 * device lookups. getMDapPrivacyApiLimit reads the config value under one key, falls back to the
 * copy saved in XlNewKv, and keeps the parsed result in a shared volatile field.
 * updateMDapPrivacyApiLimit re-reads the config, checks it, and replaces both the field and the
 * saved copy. The two builder functions return adapters whose getters call getMDapPrivacyApiLimit
 * on every access, so an update takes effect without rebuilding them. Missing values fall back to
 * 30 minutes, 20 seconds for scan results, or true.
 */
package com.sydavex.base.config

import java.io.Serializable
import com.sydavex.base.login.XlOneKeyLoginManager
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.bellarix.privacyinterface.replacer.ICacheFileEnable
import com.bellarix.privacyinterface.replacer.ReplacerLimitTime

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

/**
 * Volatile so that a value written by updateMDapPrivacyApiLimit on one thread is seen by readers
 * on other threads.
 */
@Volatile
private var mDapPrivacyApiLimit: MDapPrivacyApiLimit? = null

fun getMDapPrivacyApiLimit(): MDapPrivacyApiLimit? {
    // A stored null does not count as cached, so after a failed load every call tries again.
    return mDapPrivacyApiLimit ?: run {
        try {
            val json =
                HllConfigUtil.getValue(
                    PRIVACY_API_LIMIT,
                    String::class.java,
                    ""
                ) ?: ""
            DevLog.log(PRIVACY_API_LIMIT, "get json = $json")
            // A blank config value means it has not been delivered yet, so the last value saved by
            // updateMDapPrivacyApiLimit is used instead.
            if (json.isNotBlank()) {
                GsonUtil.fromJson(json, MDapPrivacyApiLimit::class.java)
            } else {
                DevLog.log(PRIVACY_API_LIMIT, "XlNewKv = ${XlNewKv.getStringEnv(PRIVACY_API_LIMIT)}")
                GsonUtil.fromJson(
                    XlNewKv.getStringEnv(PRIVACY_API_LIMIT),
                    MDapPrivacyApiLimit::class.java
                )
            }
        } catch (e: Exception) {
            // Any parse or lookup exception is logged and turns into null, so callers fall back to
            // their defaults.
            DevLog.logE(e)
            null
        }
    }.also {
        // Stores null as well, so a load that fails replaces nothing useful.
        mDapPrivacyApiLimit = it
    }
}

fun updateMDapPrivacyApiLimit() {
    val json =
        HllConfigUtil.getValue(
            PRIVACY_API_LIMIT,
            String::class.java,
            ""
        )
    DevLog.log(PRIVACY_API_LIMIT, "update json = $json")
    // A blank or non-object value, such as "[]", is ignored, and the previous cache and saved copy
    // stay as they are.
    if (json.isNullOrBlank()) return
    if (!json.startsWith("{") || !json.endsWith("}")) return
    val limit = try {
        GsonUtil.fromJson(json, MDapPrivacyApiLimit::class.java)
    } catch (e: Exception) {
        DevLog.logE(e)
        null
    }
    // Only a successful parse replaces the cache and saves the raw JSON that
    // getMDapPrivacyApiLimit can fall back on later.
    limit?.let {
        mDapPrivacyApiLimit = it
        XlNewKv.putEnv(PRIVACY_API_LIMIT, json)
    }
}

fun buildReplacerLimitTime() = object : ReplacerLimitTime {
    override val getSSIDLimitTime: Long? get() {
        return getMDapPrivacyApiLimit()?.ssid ?: PRIVACY_API_DEFAULT_LIMIT_30_MIN
    }

    override val getMacAddressLimitTime: Long? get() {
        return getMDapPrivacyApiLimit()?.macAddress ?: PRIVACY_API_DEFAULT_LIMIT_30_MIN
    }

    override val getScanResultsLimitTime: Long? get() {
        // Scan results use the shorter 20_000 ms default, matching the data class default.
        return getMDapPrivacyApiLimit()?.scanResults ?: PRIVACY_API_DEFAULT_LIMIT_20_SEC
    }

    override val getImeiLimitTimeLimitTime: Long? get() {
        return getMDapPrivacyApiLimit()?.imei ?: PRIVACY_API_DEFAULT_LIMIT_30_MIN
    }

    override val getBSSIDLimitTime: Long? get() {
        return getMDapPrivacyApiLimit()?.bssid ?: PRIVACY_API_DEFAULT_LIMIT_30_MIN
    }

    override val getDeviceIdLimitTimeLimitTime: Long? get() {
        return getMDapPrivacyApiLimit()?.deviceId ?: PRIVACY_API_DEFAULT_LIMIT_30_MIN
    }

    override val getHardwareAddressLimitTime: Long? get() {
        return getMDapPrivacyApiLimit()?.hardwareAddress ?: PRIVACY_API_DEFAULT_LIMIT_30_MIN
    }

    override val getMeidLimitTimeLimitTime: Long? get() {
        return getMDapPrivacyApiLimit()?.meid ?: PRIVACY_API_DEFAULT_LIMIT_30_MIN
    }

    override val getSubscriberIdLimitTimeLimitTime: Long? get() {
        return getMDapPrivacyApiLimit()?.subscriberId ?: PRIVACY_API_DEFAULT_LIMIT_30_MIN
    }

    override val getConnectionInfoLimitTime: Long? get() {
        return getMDapPrivacyApiLimit()?.connectionInfo ?: PRIVACY_API_DEFAULT_LIMIT_30_MIN
    }

    override val getAndroidIdLimitTime: Long? get() {
        return getMDapPrivacyApiLimit()?.androidId ?: PRIVACY_API_DEFAULT_LIMIT_30_MIN
    }

    override val getHostAddressLimitTime: Long? get() {
        // The elvis applies only to the else branch: the flag forces -1, otherwise an unset
        // hostAddress gives 1_800_000.
        return if (ignoreHostAddressLimitTime()) -1L else getMDapPrivacyApiLimit()?.hostAddress
            ?: PRIVACY_API_DEFAULT_LIMIT_30_MIN
    }
}

/**
 * Each switch defaults to true when there is no config or the field is null.
 */
fun buildICacheFileEnable() = object : ICacheFileEnable {
    override fun enableCacheAndroidId(): Boolean {
        return getMDapPrivacyApiLimit()?.enableCacheAndroidId ?: true
    }

    override fun enableCacheDeviceId(): Boolean {
        return getMDapPrivacyApiLimit()?.enableCacheDeviceId ?: true
    }

    override fun enableCacheHardwareAddress(): Boolean {
        return getMDapPrivacyApiLimit()?.enableCacheHardwareAddress ?: true
    }

    override fun enableCacheImei(): Boolean {
        return getMDapPrivacyApiLimit()?.enableCacheImei ?: true
    }

    override fun enableCacheImsi(): Boolean {
        return getMDapPrivacyApiLimit()?.enableCacheImsi ?: true
    }

    override fun enableCacheMacAddress(): Boolean {
        return getMDapPrivacyApiLimit()?.enableCacheMacAddress ?: true
    }

    override fun enableCacheMeid(): Boolean {
        return getMDapPrivacyApiLimit()?.enableCacheMeid ?: true
    }

    override fun enableHookSerial(): Boolean {
        return getMDapPrivacyApiLimit()?.enableHookSerial ?: true
    }
}

/**
 * Read on every getHostAddressLimitTime call, so changes to the login manager flag apply
 * immediately.
 */
fun ignoreHostAddressLimitTime(): Boolean {
    return XlOneKeyLoginManager.ignoreHostAddressLimitTime
}

/**
 * The same key is used for the config lookup and the saved XlNewKv copy.
 */
private const val PRIVACY_API_LIMIT = "privacy-api-limit"

// 20s
private const val PRIVACY_API_DEFAULT_LIMIT_20_SEC = 20_000L

// 30min
private const val PRIVACY_API_DEFAULT_LIMIT_30_MIN = 30 * 60_000L

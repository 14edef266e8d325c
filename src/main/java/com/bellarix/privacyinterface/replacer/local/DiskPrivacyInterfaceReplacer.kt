/*
 * Wraps another PrivacyInterfaceReplacer so that twelve of its thirteen lookups go through
 * PrivacyInterfaceCache.firstDiskCache. Each of those calls passes a fixed string key, a time
 * limit and a lambda that calls the wrapped replacer. The time limit comes from the matching field
 * of replacerLimitTime, or from the constructor's limitTime when that object or field is null. A
 * last lambda turns the cached form back into the return type: strings pass through unchanged,
 * scan results are parsed from JSON with GSON, and hardware addresses are held as Base64 text.
 * getConnectionInfo alone calls the wrapped replacer directly.
 */
package com.bellarix.privacyinterface.replacer.local

import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.util.Base64
import com.google.gson.reflect.TypeToken
import com.bellarix.privacyinterface.replacer.GSON
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceCache
import com.bellarix.privacyinterface.replacer.ReplacerLimitTime
import android.content.ContentResolver
import java.net.InetAddress
import java.net.NetworkInterface

/**
 * 带缓存的替换器包装类
 */
class DiskPrivacyInterfaceReplacer(
    val relReplacer: PrivacyInterfaceReplacer,
    val limitTime: Long,
    val replacerLimitTime: ReplacerLimitTime? = null
) : PrivacyInterfaceReplacer {

    /**
     * The elvis falls back field by field: if replacerLimitTime is null, or its
     * getDeviceIdLimitTimeLimitTime is null, limitTime is used. Every cached method below follows
     * the same rule with its own field.
     */
    override fun getDeviceId(telephonyManager: TelephonyManager?): String? {
        return PrivacyInterfaceCache.firstDiskCache(
            "getDeviceId",
            // 获取对应时间
            replacerLimitTime?.getDeviceIdLimitTimeLimitTime ?: limitTime,
            {
                // The wrapped replacer is reached only through this lambda, so firstDiskCache
                // decides whether it runs on a given call.
                relReplacer.getDeviceId(telephonyManager)
            },
            { it })
    }

    override fun getSubscriberId(telephonyManager: TelephonyManager?): String? {
        return PrivacyInterfaceCache.firstDiskCache(
            "getSubscriberId",
            // 获取对应时间
            replacerLimitTime?.getSubscriberIdLimitTimeLimitTime ?: limitTime,
            {
                relReplacer.getSubscriberId(telephonyManager)
            },
            { it })
    }

    override fun getImei(telephonyManager: TelephonyManager?): String? {
        return PrivacyInterfaceCache.firstDiskCache(
            "getImei",
            // 获取对应时间
            replacerLimitTime?.getImeiLimitTimeLimitTime ?: limitTime,
            {
                relReplacer.getImei(telephonyManager)
            },
            { it })
    }

    override fun getMeid(telephonyManager: TelephonyManager?): String? {
        return PrivacyInterfaceCache.firstDiskCache(
            "getMeid",
            // 获取对应时间
            replacerLimitTime?.getMeidLimitTimeLimitTime ?: limitTime,
            {
                relReplacer.getMeid(telephonyManager)
            },
            { it })
    }

    override fun getMacAddress(wifiInfo: WifiInfo?): String? {
        return PrivacyInterfaceCache.firstDiskCache(
            "getMacAddress",
            // 获取对应时间
            replacerLimitTime?.getMacAddressLimitTime ?: limitTime,
            {
                relReplacer.getMacAddress(wifiInfo)
            },
            { it })
    }

    override fun getBSSID(wifiInfo: WifiInfo?): String? {
        return PrivacyInterfaceCache.firstDiskCache(
            "getBSSID",
            // 获取对应时间
            replacerLimitTime?.getBSSIDLimitTime ?: limitTime,
            {
                relReplacer.getBSSID(wifiInfo)
            },
            { it })
    }

    override fun getSSID(wifiInfo: WifiInfo?): String? {
        return PrivacyInterfaceCache.firstDiskCache(
            "getSSID",
            // 获取对应时间
            replacerLimitTime?.getSSIDLimitTime ?: limitTime,
            {
                relReplacer.getSSID(wifiInfo)
            },
            { it })
    }

    override fun getHostAddress(inetAddress: InetAddress?): String? {
        return PrivacyInterfaceCache.firstDiskCache(
            "getHostAddress",
            // 获取对应时间
            replacerLimitTime?.getHostAddressLimitTime ?: limitTime,
            {
                relReplacer.getHostAddress(inetAddress)
            },
            { it })
    }

    /**
     * Unlike the string lookups, the list needs a real conversion step, because the cached form is
     * read back as JSON.
     */
    override fun getScanResults(wifiManager: WifiManager?): List<ScanResult>? {
        return PrivacyInterfaceCache.firstDiskCache(
            "getScanResults",
            // 获取对应时间
            replacerLimitTime?.getScanResultsLimitTime ?: limitTime,
            {
                relReplacer.getScanResults(wifiManager)
            },
            {
                // The anonymous TypeToken keeps the element type ScanResult for GSON; with a raw
                // List type, GSON would build untyped map entries instead.
                GSON.fromJson(it, object : TypeToken<List<ScanResult>>() {}.type)
            })
    }

    override fun getConnectionInfo(wifiManager: WifiManager?): WifiInfo? {
        // 不提供缓存
        return relReplacer.getConnectionInfo(wifiManager)
    }

    override fun getHardwareAddress(networkInterface: NetworkInterface?): ByteArray? {
        return PrivacyInterfaceCache.firstDiskCache(
            "getHardwareAddress",
            // 获取对应时间
            replacerLimitTime?.getHardwareAddressLimitTime ?: limitTime,
            {
                // Bytes become a single-line Base64 string before caching, so the cache only ever
                // sees text here. A null address stays null and is not encoded.
                relReplacer.getHardwareAddress(networkInterface)?.let {
                    Base64.encodeToString(it, Base64.NO_WRAP)
                }
            },
            {
                it
            })?.let {
            // The same NO_WRAP flag reverses the encoding; for example, a 6-byte MAC is held as 8
            // Base64 characters and decoded back to 6 bytes. A null from the cache skips decoding
            // and returns null.
            Base64.decode(it, Base64.NO_WRAP)
        }
    }

    override fun getString(resolver: ContentResolver?, name: String?): String? {
        return PrivacyInterfaceCache.firstDiskCache(
            "getString_AndroidId",
            // 获取对应时间
            replacerLimitTime?.getAndroidIdLimitTime ?: limitTime,
            {
                relReplacer.getString(resolver, name)
            },
            { it })
    }

    /**
     * Takes its time limit from the same getAndroidIdLimitTime field that getString uses, but
     * stores its value under its own Build_getSerial key.
     */
    override fun getSerial(): String? {
        return PrivacyInterfaceCache.firstDiskCache(
            "Build_getSerial",
            // 获取对应时间
            replacerLimitTime?.getAndroidIdLimitTime ?: limitTime,
            {
                relReplacer.getSerial()
            },
            { it })
    }
}

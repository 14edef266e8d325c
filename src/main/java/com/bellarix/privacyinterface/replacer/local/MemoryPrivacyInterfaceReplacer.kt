/*
 * Wraps another PrivacyInterfaceReplacer and routes each query except getConnectionInfo through
 * PrivacyInterfaceCache.firstMemoryCache. Each call passes a fixed key string, a time limit, and a
 * lambda that calls the wrapped replacer with the original arguments. The limit is the matching
 * field of replacerLimitTime when that object and its field are non-null, otherwise the shared
 * limitTime. For example, with replacerLimitTime null and limitTime 60000, every routed query
 * passes 60000. Whatever firstMemoryCache returns is cast back to the interface's return type, so
 * it must match what the wrapped replacer gives.
 */
package com.bellarix.privacyinterface.replacer.local

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager

import com.bellarix.privacyinterface.replacer.PrivacyInterfaceCache
import com.bellarix.privacyinterface.replacer.ReplacerLimitTime

import java.net.InetAddress
import java.net.NetworkInterface

/**
 * relReplacer does the actual lookups. limitTime is the fallback limit for every query, and
 * replacerLimitTime may override it per query; the class keeps no state beyond these three values.
 */
class MemoryPrivacyInterfaceReplacer(
    val relReplacer: PrivacyInterfaceReplacer,
    val limitTime : Long,
    val replacerLimitTime : ReplacerLimitTime? = null
): PrivacyInterfaceReplacer {
    @SuppressLint("MissingPermission")
    override fun getDeviceId(telephonyManager: TelephonyManager?): String? {
        // The key omits the arguments, so calls made with different TelephonyManager instances all
        // pass the same "getDeviceId" key.
        return PrivacyInterfaceCache.firstMemoryCache("getDeviceId",replacerLimitTime?.getDeviceIdLimitTimeLimitTime ?:limitTime) { relReplacer.getDeviceId(telephonyManager) } as String?
    }

    @SuppressLint("MissingPermission")
    override fun getSubscriberId(telephonyManager: TelephonyManager?): String? {
        return PrivacyInterfaceCache.firstMemoryCache("getSubscriberId",replacerLimitTime?.getSubscriberIdLimitTimeLimitTime ?: limitTime) { relReplacer.getSubscriberId(telephonyManager) } as String?
    }

    @SuppressLint("MissingPermission")
    override fun getImei(telephonyManager: TelephonyManager?): String? {
        return PrivacyInterfaceCache.firstMemoryCache("getImei",replacerLimitTime?.getImeiLimitTimeLimitTime ?: limitTime) { relReplacer.getImei(telephonyManager) } as String?
    }

    @SuppressLint("MissingPermission")
    override fun getMeid(telephonyManager: TelephonyManager?): String? {
        return PrivacyInterfaceCache.firstMemoryCache("getMeid",replacerLimitTime?.getMeidLimitTimeLimitTime ?:limitTime) { relReplacer.getMeid(telephonyManager) } as String?
    }

    @SuppressLint("MissingPermission")
    override fun getMacAddress(wifiInfo: WifiInfo?): String? {
        // The Wi-Fi and network queries from here on each have their own field in
        // replacerLimitTime. A null field falls back to limitTime, as the telephony queries above
        // do.
        return PrivacyInterfaceCache.firstMemoryCache("getMacAddress",replacerLimitTime?.getMacAddressLimitTime ?:limitTime) { relReplacer.getMacAddress(wifiInfo) } as String?
    }

    override fun getBSSID(wifiInfo: WifiInfo?): String? {
        return PrivacyInterfaceCache.firstMemoryCache("getBSSID",replacerLimitTime?.getBSSIDLimitTime ?:limitTime) { relReplacer.getBSSID(wifiInfo) } as String?
    }

    override fun getSSID(wifiInfo: WifiInfo?): String? {
        return PrivacyInterfaceCache.firstMemoryCache("getSSID",replacerLimitTime?.getSSIDLimitTime ?:limitTime) { relReplacer.getSSID(wifiInfo) } as String?
    }

    override fun getHostAddress(inetAddress: InetAddress?): String? {
        return PrivacyInterfaceCache.firstMemoryCache("getHostAddress",replacerLimitTime?.getHostAddressLimitTime ?:limitTime) { relReplacer.getHostAddress(inetAddress) } as String?
    }

    @SuppressLint("MissingPermission")
    override fun getScanResults(wifiManager: WifiManager?): List<ScanResult>? {
        // The lambda hands back the wrapped replacer's list as it is; the result is cast to
        // List<ScanResult>? on the way out.
        return PrivacyInterfaceCache.firstMemoryCache("getScanResults",replacerLimitTime?.getScanResultsLimitTime ?:limitTime) { relReplacer.getScanResults(wifiManager)} as List<ScanResult>?
    }

    @SuppressLint("MissingPermission")
    override fun getConnectionInfo(wifiManager: WifiManager?): WifiInfo? {
        // Connection info goes straight to the wrapped replacer on every call, with no key or time
        // limit involved.
        return relReplacer.getConnectionInfo(wifiManager)
    }

    @SuppressLint("MissingPermission")
    override fun getHardwareAddress(networkInterface: NetworkInterface?): ByteArray? {
        // A null from the wrapped replacer, as BlankPrivacyInterfaceReplacer returns here, is what
        // the lambda yields for this key.
        return PrivacyInterfaceCache.firstMemoryCache("getHardwareAddress",replacerLimitTime?.getHardwareAddressLimitTime ?: limitTime) { relReplacer.getHardwareAddress(networkInterface) } as ByteArray?
    }

    override fun getString(resolver: ContentResolver?, name: String?): String? {
        // The key is "getString_AndroidId" whatever name is passed, so lookups of different
        // settings names share one key.
        return PrivacyInterfaceCache.firstMemoryCache("getString_AndroidId",replacerLimitTime?.getAndroidIdLimitTime ?: limitTime) { relReplacer.getString(resolver,name) } as String?
    }

    override fun getSerial(): String? {
        // Takes its limit from the same replacerLimitTime field as getString but passes its own
        // key, "Build_getSerial".
        return PrivacyInterfaceCache.firstMemoryCache("Build_getSerial",replacerLimitTime?.getAndroidIdLimitTime ?: limitTime) { relReplacer.getSerial() } as String?
    }
}

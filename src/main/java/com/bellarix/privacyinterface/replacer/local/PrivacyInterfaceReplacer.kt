/*
 * Declares the thirteen identifier and network queries that each replacer implements. Each takes
 * the platform object it would read from, except getSerial, which takes nothing. Every parameter
 * and return type is nullable, so implementations can be handed null and may return null.
 * RelPrivacyInterfaceReplacer reads real values, BlankPrivacyInterfaceReplacer returns fixed ones,
 * and MemoryPrivacyInterfaceReplacer wraps another implementation.
 */
package com.bellarix.privacyinterface.replacer.local

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager

import java.net.InetAddress
import java.net.NetworkInterface

interface PrivacyInterfaceReplacer {
    @SuppressLint("MissingPermission")
    fun getDeviceId(telephonyManager: TelephonyManager?): String?
    @SuppressLint("MissingPermission")
    fun getSubscriberId(telephonyManager: TelephonyManager?): String?
    @SuppressLint("MissingPermission")
    fun getImei(telephonyManager: TelephonyManager?): String?
    @SuppressLint("MissingPermission")
    fun getMeid(telephonyManager: TelephonyManager?): String?
    @SuppressLint("MissingPermission")
    fun getMacAddress(wifiInfo: WifiInfo?): String?
    @SuppressLint("MissingPermission")
    fun getBSSID(wifiInfo: WifiInfo?): String?
    @SuppressLint("MissingPermission")
    fun getSSID(wifiInfo: WifiInfo?): String?
    fun getHostAddress(inetAddress: InetAddress?): String?
    @SuppressLint("MissingPermission")
    fun getScanResults(wifiManager: WifiManager?): List<ScanResult>?
    @SuppressLint("MissingPermission")
    fun getConnectionInfo(wifiManager: WifiManager?): WifiInfo?
    @SuppressLint("MissingPermission")
    fun getHardwareAddress(networkInterface: NetworkInterface?):ByteArray?
    fun getString(resolver: ContentResolver?, name: String?): String?
    fun getSerial(): String?

}

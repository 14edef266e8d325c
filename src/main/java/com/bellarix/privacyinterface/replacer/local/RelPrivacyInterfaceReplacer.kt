/*
 * Reads the real identifiers from the platform objects passed in, choosing per query by
 * Build.VERSION.SDK_INT with 26 as the boundary. The telephony queries fall into two groups.
 * deviceId and subscriberId are read only below 26 and give an empty string at 26 and above. IMEI
 * and MEID are read only at 26 and above and give null below. Wi-Fi and network queries pass
 * straight through with safe calls, so a null argument yields null.
 */
package com.bellarix.privacyinterface.replacer.local

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import java.net.InetAddress
import java.net.NetworkInterface

object RelPrivacyInterfaceReplacer : PrivacyInterfaceReplacer {
    @SuppressLint("MissingPermission", "NewApi", "HardwareIds")
    override fun getDeviceId(telephonyManager: TelephonyManager?): String? {
        // For example, on SDK 25 the device ID is read and any exception becomes an empty string;
        // on SDK 26 nothing is read at all.
        if (Build.VERSION.SDK_INT < 26) {
            try {
                return telephonyManager?.deviceId
            } catch (e: Exception) {
                return ""
            }
        }
        return ""
    }

    @SuppressLint("MissingPermission", "NewApi", "HardwareIds")
    override fun getSubscriberId(telephonyManager: TelephonyManager?): String? {
        // Same split and exception handling as getDeviceId, applied to the subscriber ID.
        if (Build.VERSION.SDK_INT < 26) {
            try {
                return telephonyManager?.subscriberId
            } catch (e: Exception) {
                return ""
            }
        }
        return ""
    }

    @SuppressLint("MissingPermission", "NewApi", "HardwareIds")
    override fun getImei(telephonyManager: TelephonyManager?): String? {
        // Unlike getDeviceId, this has no catch, so exceptions reach the caller.
        if (Build.VERSION.SDK_INT < 26) {
            // Below 26 this returns null, whereas getDeviceId returns an empty string, so the two
            // telephony groups report an absent value differently.
            return null
        }
        return telephonyManager?.imei
    }

    @SuppressLint("MissingPermission", "NewApi", "HardwareIds")
    override fun getMeid(telephonyManager: TelephonyManager?): String? {
        if (Build.VERSION.SDK_INT < 26) {
            return null
        }
        return telephonyManager?.meid
    }

    @SuppressLint("MissingPermission", "NewApi", "HardwareIds")
    override fun getMacAddress(wifiInfo: WifiInfo?): String? {
        return wifiInfo?.macAddress
    }

    override fun getBSSID(wifiInfo: WifiInfo?): String? {
        return wifiInfo?.bssid
    }

    override fun getSSID(wifiInfo: WifiInfo?): String? {
        return wifiInfo?.ssid
    }

    override fun getHostAddress(inetAddress: InetAddress?): String? {
        return inetAddress?.hostAddress
    }

    @SuppressLint("MissingPermission")
    override fun getScanResults(wifiManager: WifiManager?): List<ScanResult>? {
        return wifiManager?.scanResults
    }

    @SuppressLint("MissingPermission")
    override fun getConnectionInfo(wifiManager: WifiManager?): WifiInfo? {
        return wifiManager?.connectionInfo
    }

    @SuppressLint("MissingPermission")
    override fun getHardwareAddress(networkInterface: NetworkInterface?): ByteArray? {
        return networkInterface?.hardwareAddress
    }

    override fun getString(resolver: ContentResolver?, name: String?): String? {
        // The resolver is passed on without a null check, unlike the safe calls above.
        return Settings.Secure.getString(resolver, name)
    }

    override fun getSerial(): String? {
        // Below 26 the static Build.SERIAL field is read; from 26 on, Build.getSerial() is called,
        // and nothing here catches what it throws.
        if (Build.VERSION.SDK_INT < 26) {
            @Suppress("DEPRECATION")
            return Build.SERIAL
        }
        return Build.getSerial()
    }


}

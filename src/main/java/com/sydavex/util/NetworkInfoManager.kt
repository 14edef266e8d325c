package com.sydavex.util

import android.content.Context
import android.net.wifi.WifiManager
import com.bellarix.llandroidutilcode.util.NetworkUtils

/**
 * The current network as short text for reports: its kind ("WIFI", "4G", ...) and the Wi-Fi name.
 */
object NetworkInfoManager {

    /** "WIFI", "ETHERNET", "5G", "4G", "3G", "2G", "UNKNOWN", or "NONE" when offline. */
    @JvmStatic
    fun getNetWorkTypeString(): String {
        val type = NetworkUtils.getNetworkType()
        return if (type == NetworkUtils.NetworkType.NETWORK_NO) "NONE" else type.name.substringAfter("_")
    }

    @JvmStatic
    fun getNetWorkTypeStr(): String = getNetWorkTypeString()

    /** The connected Wi-Fi's SSID without quotes, or "" when there is none or it is hidden. */
    @JvmStatic
    fun getWifiSSID(context: Context): String {
        val wifi = context.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return ""
        @Suppress("DEPRECATION")
        val ssid = wifi.connectionInfo?.ssid ?: return ""
        if (ssid == WifiManager.UNKNOWN_SSID) return ""
        return ssid.removeSurrounding("\"")
    }

    @JvmStatic
    fun getWifiName(context: Context): String = getWifiSSID(context)
}

/*
 * Reports details of the current connection. The Wi-Fi name, BSSID and MAC are read through
 * PrivacyInterfaceReplacerHookSeed instead of directly from WifiInfo, and a coarse generation
 * label comes from ConnectivityManager and TelephonyManager. getWifiName and getWifiBssid forward
 * to getSsid and getBssid.
 */
package com.sydavex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed;

/**
 * NetWorkUtil
 */
public class XLNetWorkUtil {
    public static String getSsid(Context context) {
        WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        if (wifiInfo == null) {
            return "";
        }

        String ssid = PrivacyInterfaceReplacerHookSeed.getSSID(wifiInfo);
        // "<unknown ssid>" is the platform's placeholder when the name is not available, and it is
        // mapped here to "".
        if ("<unknown ssid>".equals(ssid)) {
            return "";
        }

        // Android wraps UTF-8 network names in double quotes, so "\"Home\"" comes back as Home. A
        // name without quotes passes through unchanged.
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1);
        }
        if (ssid.endsWith("\"")) {
            ssid = ssid.substring(0, ssid.length() - 1);
        }

        return ssid;
    }

    /**
     * Unlike getSsid, there is no placeholder or quote handling: the result is whatever the hook
     * returns for wifiInfo.
     */
    public static String getBssid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        return PrivacyInterfaceReplacerHookSeed.getBSSID(wifiInfo);
    }
    /**
     * Returns "WiFi", "5G", "4G", "3G" or "2G", and "" when there is no active network or it is
     * neither WiFi nor mobile.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
        if (mNetworkInfo == null) return "";

        if (ConnectivityManager.TYPE_WIFI == mNetworkInfo.getType()) {
            return "WiFi";
        } else if (ConnectivityManager.TYPE_MOBILE == mNetworkInfo.getType()) {
            int subType = mNetworkInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Roaming on LTE, EVDO_0 or CDMA breaks out of the switch, so each of them reports
            // "2G"; for example, LTE while roaming gives "2G".
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    if (!telephonyManager.isNetworkRoaming()) {
                        return "4G";
                    }
                    break;

                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    if (!telephonyManager.isNetworkRoaming()) {
                        return "3G";
                    }
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    if (!telephonyManager.isNetworkRoaming()) {
                        return "2G";
                    }
                    break;
                default:
                    break;
            }
            // This fallback covers the break cases above and every mobile subtype not listed.
            return "2G";
        } else {
            return "";
        }
    }

    /**
     * Any exception leaves the default "", as does a null result from the hook. The hook is called
     * twice, once to test and once to read.
     */
    public static String getMacAddress(Context mContext) {
        String macAddress = "";
        try {
            WifiInfo wifiInfo = ((WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (PrivacyInterfaceReplacerHookSeed.getMacAddress(wifiInfo) != null) {
                macAddress = PrivacyInterfaceReplacerHookSeed.getMacAddress(wifiInfo);
            }
        } catch (Exception e) {
        }
        return macAddress;
    }

    // The names some callers use for getSsid and getBssid.
    public static String getWifiName(Context context) {
        return getSsid(context);
    }

    public static String getWifiBssid(Context context) {
        return getBssid(context);
    }
}

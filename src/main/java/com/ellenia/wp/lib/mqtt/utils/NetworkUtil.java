package com.ellenia.wp.lib.mqtt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ellenia.wp.lib.mqtt.NetworkTypeEnum;

import java.net.NetworkInterface;
import java.util.Collections;

public final class NetworkUtil {
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailableWithInfo(NetworkInfo info) {
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkAvailableWithInfo(getActiveNetworkInfo(context));
    }

    public static NetworkTypeEnum getNetworkType(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return NetworkTypeEnum.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkTypeEnum.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkTypeEnum.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkTypeEnum.NETWORK_ETHERNET;
            default:
                return NetworkTypeEnum.NETWORK_UNKNOWN;
        }
    }

    /** True when some network interface other than loopback is up and has an address. */
    public static boolean isAvailableByPing() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isUp() && !nif.isLoopback() && nif.getInetAddresses().hasMoreElements()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}

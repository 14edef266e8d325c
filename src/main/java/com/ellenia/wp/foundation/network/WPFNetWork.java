package com.ellenia.wp.foundation.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ellenia.wp.foundation.Foundation;

/** The current network, from ConnectivityManager. */
public final class WPFNetWork {
    private static final WPFNetWork INSTANCE = new WPFNetWork();

    public static WPFNetWork getInstance() {
        return INSTANCE;
    }

    private NetworkInfo activeInfo() {
        try {
            Context context = Foundation.getWPFApplication().getApplicationContext();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isAvailable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    /** "WIFI", "2G".."5G", "MOBILE", or "NONE" without a connection. */
    public String getNetType() {
        NetworkInfo info = activeInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case 1: case 2: case 4: case 7: case 11:
                return "2G";
            case 3: case 5: case 6: case 8: case 9: case 10: case 12: case 14: case 15:
                return "3G";
            case 13:
                return "4G";
            case 20:
                return "5G";
            default:
                return "MOBILE";
        }
    }
}

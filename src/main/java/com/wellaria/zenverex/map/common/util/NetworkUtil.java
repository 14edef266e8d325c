package com.wellaria.zenverex.map.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a network, read from the system's connectivity service for the map
 * library's application.
 */
public class NetworkUtil {

    /**
     * False when the application is not set yet or no network is active.
     */
    public static boolean isNetworkAvailable() {
        if (Utils.getApplication() == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) Utils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected() {
        if (Utils.getApplication() == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) Utils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

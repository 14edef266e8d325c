/*
 * Reports whether the device currently has a usable network, reaching the ConnectivityManager
 * through the application context from Utils. On Android 10 (Q) and later it checks the active
 * network's capabilities; on older releases it uses the active NetworkInfo instead.
 */
package com.bellelor.kmp.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.wellaria.zenverex.map.common.util.Utils;

public final class NewNetworkUtil {
    /**
     * Any exception, including a missing context or service, yields false, so callers only ever
     * get a plain true or false.
     */
    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = getConnectivityManager();
            if (cm == null) {
                return false;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return hasInternetCapability(cm);
            } else {
                return hasActiveNetworkInfo(cm);
            }
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasInternetCapability(final ConnectivityManager cm) {
        final Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork != null) {
            final NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
            // Requires the INTERNET capability, which says the network is meant to reach the
            // internet, not that access was validated.
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } else {
            return false;
        }
    }

    private static ConnectivityManager getConnectivityManager() {
        final Context context = Utils.getApplication();
        if (context == null) {
            return null;
        }
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static boolean hasActiveNetworkInfo(final ConnectivityManager cm) {
        final NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}

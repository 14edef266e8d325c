package gnet.android;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Watches connectivity broadcasts and reports the connection type with Chromium's numbering
 * (0 unknown, 1 ethernet, 2 wifi, 3 2G, 4 3G, 5 4G, 6 none, 7 bluetooth, 8 5G).
 */
final class NetworkChangeNotifierAutoDetect extends BroadcastReceiver {
    interface Observer {
        void onConnectionTypeChanged(int newConnectionType);

        void onConnectionSubtypeChanged(int newConnectionSubtype);

        void onNetworkConnect(long netId, int connectionType);

        void onNetworkSoonToDisconnect(long netId);

        void onNetworkDisconnect(long netId);

        void onNetworkListChanged(long[] activeNetIds);
    }

    /** Registers for broadcasts as soon as it is created. */
    static final class RegistrationPolicyAlwaysRegister {
    }

    static final class ContextUtils {
        private static Context applicationContext;

        static void initApplicationContext(Context context) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    final class NetworkState {
        private final int connectionType;

        NetworkState(int connectionType) {
            this.connectionType = connectionType;
        }

        int getConnectionType() {
            return connectionType;
        }
    }

    private final Observer observer;
    private int lastType = -1;

    NetworkChangeNotifierAutoDetect(Observer observer, RegistrationPolicyAlwaysRegister policy) {
        this.observer = observer;
        if (ContextUtils.applicationContext != null) {
            ContextUtils.applicationContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @SuppressLint("MissingPermission")
    NetworkState getNetworkState() {
        Context context = ContextUtils.applicationContext;
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new NetworkState(6);
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return new NetworkState(2);
            case ConnectivityManager.TYPE_ETHERNET:
                return new NetworkState(1);
            case ConnectivityManager.TYPE_BLUETOOTH:
                return new NetworkState(7);
            case ConnectivityManager.TYPE_MOBILE:
                return new NetworkState(mobileType(info.getSubtype()));
            default:
                return new NetworkState(0);
        }
    }

    private static int mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 8;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 0;
            default:
                return 4;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = getNetworkState().getConnectionType();
        if (type != lastType) {
            lastType = type;
            observer.onConnectionTypeChanged(type);
        }
    }
}

package com.ellenia.wp.hdid.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells its listener when the device is connected again. */
public class NetWorkStateReceiver extends BroadcastReceiver {
    public interface NetworkStateListener {
        void onNetworkStateChanged();
    }

    private final NetworkStateListener listener;

    public NetWorkStateReceiver(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected() && listener != null) {
            listener.onNetworkStateChanged();
        }
    }
}

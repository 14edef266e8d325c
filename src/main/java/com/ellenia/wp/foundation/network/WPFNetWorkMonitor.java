package com.ellenia.wp.foundation.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ellenia.wp.foundation.Foundation;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells listeners when the connection comes or goes (connectivity broadcasts). */
public final class WPFNetWorkMonitor {
    private static final WPFNetWorkMonitor INSTANCE = new WPFNetWorkMonitor();
    private final CopyOnWriteArrayList<NetworkStatusListener> listeners = new CopyOnWriteArrayList<>();
    private NetworkStatus last;
    private boolean registered;

    public static WPFNetWorkMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(NetworkStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!registered) {
            try {
                Context context = Foundation.getWPFApplication().getApplicationContext();
                last = current();
                context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        onChanged();
                    }
                }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                registered = true;
            } catch (Exception ignored) {
            }
        }
    }

    public void unRegisterListener(NetworkStatusListener listener) {
        listeners.remove(listener);
    }

    private NetworkStatus current() {
        return WPFNetWork.getInstance().isAvailable() ? NetworkStatus.CONNECT : NetworkStatus.NOT_CONNECTED;
    }

    void onChanged() {
        NetworkStatus now = current();
        NetworkStatus before = last;
        last = now;
        if (before == now) {
            return;
        }
        for (NetworkStatusListener l : listeners) {
            l.networkStatus(before, now, WPFNetWork.getInstance().getNetType());
        }
    }
}

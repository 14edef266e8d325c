/*
 * Holds the per-caller state that GlobalLocationClient reads while fanning out locations: the
 * caller's option, its listener list, an active flag, the time of the last delivery, whether a
 * first fix has been delivered, and a Handler for the option's Looper that is created on first
 * use. The fields that dispatch code writes are volatile, so the location callback thread sees
 * updates made on other threads.
 */
package com.wellaria.zenverex.location.controller;

import android.os.Handler;

import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class ClientRequest {

    private final int clientId;

    private final HLLLocationClient client;

    private HLLLocationClientOption option;

    /**
     * This holds the list reference itself, not a copy. GlobalLocationClient skips delivery when
     * the list is empty and then leaves lastDispatchTime unchanged.
     */
    private CopyOnWriteArrayList<IHLLLocationListener> listeners;

    private volatile boolean active = false;

    /**
     * Elapsed-realtime milliseconds of the last delivery. A value of 0 means nothing has been
     * delivered yet, and the dispatch code always delivers in that case.
     */
    private volatile long lastDispatchTime = 0;

    /**
     * Built on the first delivery to a request whose option carries a Looper, then reused for
     * later deliveries.
     */
    private volatile Handler handler;

    private volatile boolean firstLocated = false;

    private volatile long lastLocationTime = 0;

    public ClientRequest(int clientId, HLLLocationClient client, HLLLocationClientOption option, CopyOnWriteArrayList<IHLLLocationListener> listeners) {
        this.clientId = clientId;
        this.client = client;
        this.option = option;
        this.listeners = listeners;
    }

    public long getLastLocationTime() {
        return lastLocationTime;
    }

    public CopyOnWriteArrayList<IHLLLocationListener> getListeners() {
        return listeners;
    }

    public int getClientId() {
        return clientId;
    }

    public void setLastDispatchTime(long lastDispatchTime) {
        this.lastDispatchTime = lastDispatchTime;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public HLLLocationClientOption getOption() {
        return option;
    }

    public boolean isFirstLocated() {
        return firstLocated;
    }

    public void setFirstLocated(boolean firstLocated) {
        this.firstLocated = firstLocated;
    }

    public boolean isActive() {
        return active;
    }

    public long getLastDispatchTime() {
        return lastDispatchTime;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setLastLocationTime(long lastLocationTime) {
        this.lastLocationTime = lastLocationTime;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOption(HLLLocationClientOption option) {
        this.option = option;
    }

    public void setListeners(CopyOnWriteArrayList<IHLLLocationListener> listeners) {
        this.listeners = listeners;
    }

}

/*
 * Holds one client's location source, option and listener list, and passes itself to the static
 * XlHllLocationClientController for start, stop, destroy and unregister, so the controller reads
 * these through the getters. Setting the option only stores it; nothing here pushes a changed
 * option to the controller.
 */
package com.wellaria.zenverex.location;

import android.content.Context;

import com.wellaria.zenverex.location.interfaces.IHllLocationListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Client of the second location generation: keeps its option and listeners and hands start, stop
 * and destroy to XlHllLocationClientController, which shares one root client per source.
 */
public class HllLocationClient {

    private final Context context;
    protected int mLocationSource;
    protected HllLocationClientOption mClientOption;
    /**
     * Copy-on-write so the list can be iterated while other threads register or unregister
     * listeners.
     */
    private final CopyOnWriteArrayList<IHllLocationListener> listeners = new CopyOnWriteArrayList<>();

    public HllLocationClient(Context context, int locationSource) {
        // Keeping the application context avoids holding an Activity; a null context stays null
        // and is handed to startHllLocation as is.
        this.context = context == null ? null : context.getApplicationContext();
        this.mLocationSource = locationSource;
    }

    public int getLocSource() {
        return mLocationSource;
    }

    public void setLocationSource(int locationSource) {
        this.mLocationSource = locationSource;
    }

    public HllLocationClientOption getClientOption() {
        return mClientOption;
    }

    /**
     * Returns the live list, so callers that add to it directly skip the duplicate and null checks
     * in registerLocationListener.
     */
    public CopyOnWriteArrayList<IHllLocationListener> getLocationListener() {
        return listeners;
    }

    public void registerLocationListener(IHllLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(IHllLocationListener listener) {
        listeners.remove(listener);
        // This check runs even when the listener was never registered, so unregistering from an
        // already empty client notifies the controller again.
        if (listeners.isEmpty()) {
            XlHllLocationClientController.unRegisterLocationListener(this);
        }
    }

    public void setLocationClientOption(HllLocationClientOption option) {
        this.mClientOption = option;
    }

    public boolean startLocation() {
        return XlHllLocationClientController.startHllLocation(context, this);
    }

    public void stopLocation() {
        XlHllLocationClientController.stopHllLocation(this);
    }

    public void destroy() {
        XlHllLocationClientController.destroyHllLocation(this);
    }
}

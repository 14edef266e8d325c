/*
 * Adapts Android's LocationManager to the LocationClient interface and fans fixes out to
 * registered IHLLLocationListener objects. start does nothing until setOption has supplied an
 * option; it then requests network, GPS or both providers by the option's mode and reports the
 * outcome through LocMonitorReport, while stop and destroy remove the updates. When
 * isSystemLocationSwitchThread is on, fixes arrive on a private HandlerThread and are posted to
 * the main thread; otherwise they arrive on the looper of the thread that called start. In
 * high-accuracy mode, dispatch holds back other fix types for ten seconds after a type-1 fix.
 */
package com.wellaria.zenverex.location.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.interfaces.LocationClient;

import java.util.concurrent.CopyOnWriteArrayList;

public class SysLocationDelegate implements LocationClient, LocationListener {
    private Context context;
    private LocationManager locationManager;
    private boolean started = false;

    /**
     * Used only to move fixes from the handler thread to the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each dispatch loop iterates over a snapshot, so a concurrent add or remove does not disturb
     * a delivery in progress.
     */
    private CopyOnWriteArrayList<IHLLLocationListener> listeners = new CopyOnWriteArrayList<>();
    private HLLLocationClientOption clientOption;
    private HandlerThread handlerThread;
    private LocationLogHelper logHelper;
    /**
     * elapsedRealtime of the last type-1 fix in high-accuracy mode; 0 means none has been seen
     * yet.
     */
    private long lastHighAccuracyTime = 0L;

    public SysLocationDelegate(Context context) {
        // Only the application context is kept; the system service is looked up on the context
        // passed in.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.logHelper = new LocationLogHelper();
        LocationUtils.locationOfflineLog("SysLocationDelegate", "SysLocationDelegate this = " + this);

        // The thread exists only if the flag is on at this point; startProviderUpdates and destroy
        // use handlerThread whenever the flag reads on, so they rely on it keeping this value.
        if (LocMdapAdapterUtils.getLocPreciseConfig().isSystemLocationSwitchThread()) {
            handlerThread = new HandlerThread("SysHandlerThread");
            handlerThread.start();
        }
    }

    @Override
    public void addListener(IHLLLocationListener listener) {
        // Null and duplicates are ignored, so each listener is called once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(IHLLLocationListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void setOption(HLLLocationClientOption option) {
        // A null option keeps the previously set one.
        if (option == null) {
            LocationUtils.locationOfflineLog("SysLocationDelegate", "setLocationClientOption = null");
            return;
        }
        this.clientOption = option;
    }

    @Override
    public void start() {
        LocationUtils.locationOfflineLog("SysLocationDelegate", "startLocation this = " +
                this + ",option=" + (clientOption == null ? "" : clientOption));

        if (clientOption == null) {
            return;
        }

        // Starts as success, so a mode matching none of the cases below counts as started without
        // requesting anything.
        String result = "sys_loc_start_success";
        switch (clientOption.getLocationMode()) {
            case BATTERY_SAVING:
                result = startProviderUpdates(LocationManager.NETWORK_PROVIDER);
                break;
            case DEVICE_SENSORS:
                result = startProviderUpdates(LocationManager.GPS_PROVIDER);
                break;
            case HIGH_ACCURACY:
                result = startProviderUpdates(LocationManager.NETWORK_PROVIDER);
                // Both providers are requested; result holds only the GPS call's outcome, which
                // decides started and what is reported.
                result = startProviderUpdates(LocationManager.GPS_PROVIDER);
                break;
        }

        if ("sys_loc_start_success".equals(result)) {
            started = true;
        }

        // Restarting the count lets the first fixes after each start be logged again.
        logHelper.resetLogCount();
        LocMonitorReport.onSysLocationStart(result);
    }

    @Override
    public void stop() {
        LocationUtils.locationOfflineLog("SysLocationDelegate", "stopLocation this = " + this);
        removeLocationUpdates();
        started = false;
    }

    @Override
    public HLLLocationClientOption getOption() {
        return clientOption;
    }

    @Override
    public void destroy() {
        LocationUtils.locationOfflineLog("SysLocationDelegate", "destroy=" + this);

        // Without a LocationManager nothing is torn down, listeners included.
        if (locationManager == null) {
            return;
        }

        if (listeners != null) {
            listeners.clear();
        }
        removeLocationUpdates();
        started = false;

        if (LocMdapAdapterUtils.getLocPreciseConfig().isSystemLocationSwitchThread()) {
            handlerThread.quit();
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Updates requested on the handler thread's looper are handed to the main thread here, so
        // in that mode listeners run on the main thread.
        if (LocMdapAdapterUtils.getLocPreciseConfig().isSystemLocationSwitchThread()) {
            mainHandler.post(() -> dispatchLocationAsync(location));
        } else {
            dispatchLocation(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        for (IHLLLocationListener listener : listeners) {
            // Provider on and off are reported through the status callback, with 4 for disabled, 3
            // for enabled and no extras; onStatusChanged passes the platform status through
            // unchanged.
            listener.onProviderStatusChange(provider, 4, null);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        for (IHLLLocationListener listener : listeners) {
            listener.onProviderStatusChange(provider, 3, null);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        for (IHLLLocationListener listener : listeners) {
            listener.onProviderStatusChange(provider, status, extras);
        }
    }

    @Override
    public boolean isRunning() {
        return started;
    }

    @Override
    public boolean isProviderAvailable(String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (Exception ex) {
            return false;
        }
    }

    private void dispatchLocationAsync(Location location) {
        dispatchLocation(location);
    }

    private void dispatchLocation(Location location) {
        HLLLocation hllLocation = LocationUtils.convertSystemLoc2HllLoc(location);
        // Logged at most maxLogCount times per start, before any listener sees it.
        logHelper.logLocation(hllLocation);

        for (IHLLLocationListener listener : listeners) {
            // A missing option stops delivery to this listener and all remaining ones.
            if (null == getOption()) {
                return;
            }
            if (getOption().getLocationMode() != HLLLocationClientOption.LocationMode.HIGH_ACCURACY) {
                listener.onLocationChanged(hllLocation);
                continue;
            }
            // 高精度模式下，类型为 1 的定位之后 10 秒内不回调其他类型的定位
            if (hllLocation.getLocType() == 1) {
                lastHighAccuracyTime = SystemClock.elapsedRealtime();
                listener.onLocationChanged(hllLocation);
                continue;
            }
            // Example: a type-1 fix at 100 s elapsed; another type at 105 s is dropped, and one at
            // 110 s passes because 10000 ms have elapsed.
            if (lastHighAccuracyTime == 0L) {
                listener.onLocationChanged(hllLocation);
                continue;
            }
            if (SystemClock.elapsedRealtime() - lastHighAccuracyTime >= 10000L) {
                listener.onLocationChanged(hllLocation);
            }
        }
    }

    /** ========================系统定位的开始和结束========================== */
    private String startProviderUpdates(String providerUpdate) {
        // A true result from checkLocationPermission is handled as missing permission, and nothing
        // is requested.
        if (LocationUtils.checkLocationPermission()) {
            LocationUtils.locationOfflineLog("SysLocationDelegate",
                    "locationUpdate provider = " + providerUpdate + " ,No Permission");
            return "sys_loc_no_permission";
        } else if(!locationManager.isProviderEnabled(providerUpdate)) {
            LocationUtils.locationOfflineLog("SysLocationDelegate",
                    "locationUpdate provider = " + providerUpdate + " ,isProviderDisEnabled");
            // Any provider other than GPS is reported as the network code when disabled.
            if (LocationManager.GPS_PROVIDER.equals(providerUpdate)) {
                return "sys_loc_gps_disable";
            } else {
                return "sys_loc_net_disable";
            }
        } else {
            Looper looper;
            if (LocMdapAdapterUtils.getLocPreciseConfig().isSystemLocationSwitchThread()) {
                looper = handlerThread.getLooper();
            } else {
                // Without the handler thread, callbacks come on the looper of the thread running
                // start.
                looper = Looper.myLooper();
            }
            // A once-location option asks for a single fix, after which this request delivers no
            // more updates.
            if (clientOption.isOnceLocation()) {
                locationManager.requestSingleUpdate(providerUpdate, this, looper);
            } else {
                // Minimum distance 0 means updates are limited only by the option's time interval.
                locationManager.requestLocationUpdates(providerUpdate, clientOption.getTimeInterval(),
                        0, this, looper);
            }
        }

        return "sys_loc_start_success";
    }

    private void removeLocationUpdates() {
        try {
            // Errors are printed and swallowed so stop and destroy still go on to clear started.
            locationManager.removeUpdates(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

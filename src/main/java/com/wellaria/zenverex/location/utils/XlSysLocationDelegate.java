/*
 * Adapts Android's LocationManager to the IHllLocationClient interface. startLocation registers
 * this object with the GPS and/or network provider chosen by the client option. Each platform
 * callback is converted to HLLLocation and passed to every registered IHllLocationListener.
 * setLocationClientOption must be called first, because the option decides the providers, single
 * versus repeated updates and the interval. stopLocation and destroy remove the platform
 * registration, and destroy also clears the listeners.
 */
package com.wellaria.zenverex.location.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.wellaria.zenverex.location.HllLocationClientOption;
import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.location.interfaces.IHllLocationClient;
import com.wellaria.zenverex.location.interfaces.IHllLocationListener;
import com.wellaria.zenverex.location.monitor.LocMonitorReport;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class XlSysLocationDelegate implements LocationListener, IHllLocationClient {

    private static final String TAG = "NewSysLocationDelegate";

    private Context mContext;
    private LocationManager mLocationManager;
    private LocationLogHelper mLocationLogHelper;

    // 设置参数
    private HllLocationClientOption clientOption;

    // 是否开始定位
    private boolean isStarted = false;

    /**
     * Copy-on-write list: the dispatch loops iterate a snapshot, so a listener may register or
     * unregister during a callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<IHllLocationListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * elapsedRealtime of the most recent GPS fix, 0 until the first one; stop and destroy do not
     * reset it.
     */
    private long mLastGpsTime = 0;

    public XlSysLocationDelegate(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mLocationLogHelper = new LocationLogHelper();
    }

    @Override
    public void startLocation() {
        LogUtils.logInfo(TAG, "startLocation this = " + this, true);
        // Without an option there is no mode to act on, so nothing is registered, isStarted is
        // unchanged and no monitor report is sent.
        if (clientOption == null) {
            LogUtils.logInfo(TAG, "startLocation clientOption = null", true);
            return;
        }
        String startStatus;
        switch (clientOption.getLocationMode()) {
            case HIGH_ACCURACY:
                // Both providers are registered, but only the GPS result becomes startStatus, so a
                // network failure alone does not keep isStarted false.
                requestLocationUpdate(LocationManager.NETWORK_PROVIDER);
                startStatus = requestLocationUpdate(LocationManager.GPS_PROVIDER);
                break;
            case DEVICE_SENSORS:
                startStatus = requestLocationUpdate(LocationManager.GPS_PROVIDER);
                break;
            case BATTERY_SAVING:
                startStatus = requestLocationUpdate(LocationManager.NETWORK_PROVIDER);
                break;
            // Any other mode registers no provider yet still counts as a successful start.
            default:
                startStatus = ResultCode.SUCCESS;
                break;
        }
        // A failed start leaves isStarted as it was; it is not set to false here.
        if (ResultCode.SUCCESS.equals(startStatus)) {
            isStarted = true;
        }
        mLocationLogHelper.clear();
        LocMonitorReport.onSysLocationStart(startStatus);
    }

    /**
     * Returns one of the ResultCode strings. The checks run in order: permission check, then
     * provider enabled, then registration, and the first failing check decides the code. A
     * disabled provider maps to the GPS code only for GPS_PROVIDER and to the network code for any
     * other provider.
     */
    private String requestLocationUpdate(String provider) {
        if (LocUtils.checkLocationPermission()) {
            LogUtils.logInfo(TAG, "locationUpdate provider = " + provider + " ,No Permission", true);
            return ResultCode.NO_PERMISSION;
        }
        if (!mLocationManager.isProviderEnabled(provider)) {
            LogUtils.logInfo(TAG, "locationUpdate provider = " + provider + " ,isProviderDisEnabled", true);
            return LocationManager.GPS_PROVIDER.equals(provider) ? ResultCode.GPS_PROVIDER_DIS_ENABLE : ResultCode.NET_PROVIDER_DIS_ENABLE;
        }
        if (clientOption.isOnceLocation()) {
            mLocationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        } else {
            // A minimum distance of 0 means updates are limited only by the option's time
            // interval; both branches deliver callbacks on the main looper.
            mLocationManager.requestLocationUpdates(provider, clientOption.getTimeInterval(), 0, this, Looper.getMainLooper());
        }
        return ResultCode.SUCCESS;
    }

    @Override
    public void stopLocation() {
        LogUtils.logInfo(TAG, "stopLocation this = " + this, true);
        stop();
        isStarted = false;
    }

    /**
     * removeUpdates failures are printed and swallowed, so stopLocation and destroy still reset
     * isStarted.
     */
    private void stop() {
        try {
            mLocationManager.removeUpdates(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public void registerLocationListener(IHllLocationListener listener) {
        if (listener == null) {
            return;
        }
        // Null and already-registered listeners are ignored, so each listener receives a given fix
        // at most once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unRegisterLocationListener(IHllLocationListener listener) {
        if (listener == null) {
            return;
        }
        mListeners.remove(listener);
    }


    @Override
    public void setLocationClientOption(HllLocationClientOption option) {
        if (option == null) {
            LogUtils.logInfo(TAG, "setLocationClientOption = null", true);
            return;
        }
        LogUtils.logInfo(TAG, "setLocationClientOption " + option.toString(), true);
        this.clientOption = option;
    }

    @Override
    public void destroy() {
        LogUtils.logInfo(TAG, "destroy", true);
        if (mLocationManager == null) {
            return;
        }
        if (mListeners != null) {
            mListeners.clear();
        }
        // Updates are always removed here, since a provider may be registered even when the start failed.
        stop();
        isStarted = false;
    }

    @Override
    public boolean isProviderEnabled(String provider) {
        return mLocationManager.isProviderEnabled(provider);
    }

    @Override
    public HLLLocation getLastKnownLocation(String provider) {
        // Every failure returns null rather than throwing: the permission check, a disabled
        // provider, no cached fix, or coordinates that LocUtils judges invalid.
        if (LocUtils.checkLocationPermission()) {
            LogUtils.logInfo(TAG, "getLastKnownLocation No Permission ", true);
            return null;
        }
        if (!mLocationManager.isProviderEnabled(provider)) {
            LogUtils.logInfo(TAG, "getLastKnownLocation = " + provider + " ,isProviderDisEnabled", true);
            return null;
        }
        Location location = mLocationManager.getLastKnownLocation(provider);
        if (location == null) {
            return null;
        }
        HLLLocation hLLLocation = HllLocationConvertUtils.convertSystemLoc2HllLoc(location);
        if (LocUtils.checkLonLatInvalid(hLLLocation)) {
            return null;
        }
        return hLLLocation;
    }

    @Override
    public HllLocationClientOption getClientOption() {
        return clientOption;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Filtering applies only in HIGH_ACCURACY mode. There, a GPS fix (locType 1) stamps
        // mLastGpsTime and always passes, and before any GPS fix every fix passes. After that, a
        // non-GPS fix passes only once 10 s have elapsed since the last GPS fix. Example: a GPS
        // fix at 100 s, then a network fix at 105 s is dropped and one at 111 s is delivered.
        HLLLocation hllLocation = HllLocationConvertUtils.convertSystemLoc2HllLoc(location);
        mLocationLogHelper.printLocationLog(hllLocation);
        for (IHllLocationListener listener : mListeners) {
            if (getClientOption().getLocationMode() != HllLocationClientOption.LocationMode.HIGH_ACCURACY) {
                listener.onLocationChanged(hllLocation);
                continue;
            }
            // 1: GPS 定位
            if (hllLocation.getLocType() == 1) {
                mLastGpsTime = SystemClock.elapsedRealtime();
                listener.onLocationChanged(hllLocation);
                continue;
            }
            if (mLastGpsTime == 0) {
                listener.onLocationChanged(hllLocation);
                continue;
            }
            long gpsTimeInterval = SystemClock.elapsedRealtime() - mLastGpsTime;
            if (gpsTimeInterval >= 10 * 1000) {
                listener.onLocationChanged(hllLocation);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        for (IHllLocationListener listener : mListeners) {
            listener.onProviderStatusChange(provider, status, extras);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        for (IHllLocationListener listener : mListeners) {
            listener.onProviderStatusChange(provider, 3, null);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        for (IHllLocationListener listener : mListeners) {
            listener.onProviderStatusChange(provider, 4, null);
        }
    }

    @Override
    public String getVersion() {
        return "1.0";
    }


    /**
     * Start outcome strings returned by requestLocationUpdate and passed to
     * LocMonitorReport.onSysLocationStart.
     */
    public static class ResultCode {
        public static final String SUCCESS = "sys_loc_start_success";
        public static final String NO_PERMISSION = "sys_loc_no_permission";
        public static final String GPS_PROVIDER_DIS_ENABLE = "sys_loc_gps_disable";
        public static final String NET_PROVIDER_DIS_ENABLE = "sys_loc_net_disable";
    }
}

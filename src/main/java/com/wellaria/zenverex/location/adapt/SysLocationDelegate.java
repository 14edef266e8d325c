/*
 * Wraps Android's LocationManager as an IHllLocationClient, converting each platform Location to
 * an HLLLocation and passing it to a copy-on-write list of listeners. setLocationClientOption must
 * be called before startLocation, which picks providers from the option's location mode and
 * requests either one update or continuous updates delivered on the main looper. In high-accuracy
 * mode onLocationChanged holds back fixes whose locType is not 1 while a locType-1 fix is recent.
 * Provider enable, disable and status events are relayed to the same listeners, and destroy clears
 * the listeners, removes updates and drops the references.
 */
package com.wellaria.zenverex.location.adapt;

import android.annotation.SuppressLint;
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
import com.wellaria.zenverex.location.utils.HllLocationConvertUtils;
import com.wellaria.zenverex.location.utils.LocUtils;
import com.wellaria.zenverex.location.utils.LocationLogHelper;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 系统Location客户端
 */
public class SysLocationDelegate implements LocationListener, IHllLocationClient {
    private static final String TAG = "SysLocationDelegate";
    private Context mContext;
    private LocationManager mLocationManager;
    private CopyOnWriteArrayList<IHllLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private LocationLogHelper mLocationLogHelper;
    /**
     * elapsedRealtime of the latest locType-1 fix seen in high-accuracy mode; 0 means none yet,
     * which lets every fix through.
     */
    private long mLastGpsTime = 0;

    private HllLocationClientOption clientOption;
    /**
     * Set only when at least one provider was actually requested, so a start where every chosen
     * provider is disabled leaves it false.
     */
    private boolean isStarted = false;

    public SysLocationDelegate(Context context) {
        // Only the application context is kept; the system service is looked up on the context
        // passed in.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mLocationLogHelper = new LocationLogHelper();
        LogUtils.logInfo(TAG, "SysLocationDelegate create = " + this, true);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startLocation() {
        LogUtils.logInfo(TAG, "startLocation this = " + this, true);

        // Without an option there is no mode or interval, so nothing is requested and the log
        // helper is not cleared either.
        if (clientOption == null) {
            LogUtils.logInfo(TAG, "startLocation clientOption = null", true);
            return;
        }
        //根据模式处理
        try {
            switch (clientOption.getLocationMode()) {
                case DEVICE_SENSORS:
                    requestLocationUpdate(LocationManager.GPS_PROVIDER);
                    break;
                case BATTERY_SAVING:
                    requestLocationUpdate(LocationManager.NETWORK_PROVIDER);
                    break;
                case HIGH_ACCURACY:
                    // Network is requested before GPS and each is checked on its own: with GPS off
                    // and network on, only network updates arrive.
                    requestLocationUpdate(LocationManager.NETWORK_PROVIDER);
                    requestLocationUpdate(LocationManager.GPS_PROVIDER);
                    break;
            }
        } catch (Exception e) {
            // Any exception from a request, such as a SecurityException for a missing permission,
            // is only logged; if network was already requested when the GPS request threw, network
            // updates stay active.
            LogUtils.logInfo(TAG, "startLocation Exception = " + e.getMessage(), true);
        }

        mLocationLogHelper.clear();
    }


    private void requestLocationUpdate(String provider) {
        // A disabled provider is skipped with only a log line and does not set isStarted.
        if (!mLocationManager.isProviderEnabled(provider)) {
            LogUtils.logInfo(TAG, "requestLocationUpdate provider = " + provider + " ,isProviderDisEnabled", true);
            return;
        }

        isStarted = true;

        if (clientOption.isOnceLocation()) {

            LogUtils.logInfo(TAG, "requestLocationUpdate provider = " + provider + " ,SingleUpdate", false);
            // requestSingleUpdate delivers one fix and then stops; callbacks run on the main
            // looper whatever thread calls this.
            mLocationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        } else {

            LogUtils.logInfo(TAG, "requestLocationUpdate provider = " + provider + " ,ContinuousUpdate", false);
            // minTime is the option's interval in milliseconds and minDistance is fixed at 5
            // meters; the platform sends an update only once both are exceeded.
            mLocationManager.requestLocationUpdates(provider, clientOption.getTimeInterval(), 5, this, Looper.getMainLooper());
        }
    }

    @Override
    public void stopLocation() {
        LogUtils.logInfo(TAG, "stopLocation this = " + this, true);

        stop();

        isStarted = false;
    }

    private void stop() {
        try {
            // removeUpdates unregisters this object from every provider it was requested on; a
            // failure is printed and swallowed.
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
        LogUtils.logInfo(TAG, "registerLocationListener listener = " + listener, true);
        // Null and duplicate listeners are ignored; registering does not require the client to be
        // started.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unRegisterLocationListener(IHllLocationListener listener) {
        LogUtils.logInfo(TAG, "unRegisterLocationListener listener = " + listener, true);
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void setLocationClientOption(HllLocationClientOption option) {
        if (option == null) {
            LogUtils.logInfo(TAG, "setLocationClientOption = null", true);
            return;
        }
        LogUtils.logInfo(TAG, "setLocationClientOption " + option.toString(), true);
        clientOption = option;
    }

    @Override
    public void destroy() {
        LogUtils.logInfo(TAG, "destroy", true);
        if (mLocationManager == null) {
            return;
        }
        if (mListeners != null) {
            mListeners.clear();
            mListeners = null;
        }

        // Updates are removed only if some provider was requested, which isStarted records.
        if (isStarted) {
            stop();
        }

        mContext = null;
        mLocationManager = null;
        clientOption = null;
        mLocationLogHelper = null;
        isStarted = false;
    }

    @Override
    public boolean isProviderEnabled(String provider) {
        // Queries the platform's enablement for the given provider name directly.
        return mLocationManager.isProviderEnabled(provider);
    }

    @SuppressLint("MissingPermission")
    @Override
    public HLLLocation getLastKnownLocation(String provider) {
        try {
            // A disabled provider yields null without reading the platform cache.
            if (!mLocationManager.isProviderEnabled(provider)) {
                LogUtils.logInfo(TAG, "getLastKnownLocation = " + provider + " ,isProviderDisEnabled", true);
                return null;
            }
            final Location location = mLocationManager.getLastKnownLocation(provider);
            if (location == null) {
                LogUtils.logInfo(TAG, "getLastKnownLocation provider = " + provider + "," + "system value == null", true);
                return null;
            }

            HLLLocation hllLocation = HllLocationConvertUtils.convertSystemLoc2HllLoc(location);

            // A fix rejected by LocUtils.checkLonLatInvalid is returned as null.
            if(LocUtils.checkLonLatInvalid(hllLocation)){
                return null;
            }

            LogUtils.logInfo(TAG, "getLastKnownLocation hllLocation = " + hllLocation.toString(), true);

            return hllLocation;
        } catch (Exception e) {
            // Any failure, including a permission SecurityException, is logged and mapped to null.
            LogUtils.logInfo(TAG, "getLastKnownLocation Exception = " + e.getMessage(), true);
            return null;
        }
    }

    @Override
    public HllLocationClientOption getClientOption() {
        return clientOption;
    }

    @Override
    public void onLocationChanged(Location location) {
        HLLLocation hllLocation = HllLocationConvertUtils.convertSystemLoc2HllLoc(location);
        mLocationLogHelper.printLocationLog(hllLocation);
        for (IHllLocationListener listener : mListeners) {
            // Outside high-accuracy mode every fix reaches every listener unfiltered.
            if (getClientOption().getLocationMode() != HllLocationClientOption.LocationMode.HIGH_ACCURACY) {
                listener.onLocationChanged(hllLocation);
                continue;
            }
            // A locType-1 fix is always forwarded and refreshes mLastGpsTime, which then gates the
            // other fixes. Because this runs inside the loop, a locType-1 fix that arrives with no
            // listeners does not update the timestamp.
            if (hllLocation.getLocType() == 1) {
                mLastGpsTime = SystemClock.elapsedRealtime();
                listener.onLocationChanged(hllLocation);
                continue;
            }
            // Until the first locType-1 fix arrives, other fixes pass freely.
            if (mLastGpsTime == 0) {
                listener.onLocationChanged(hllLocation);
                continue;
            }

            // Other fixes are dropped for 10 s after the last locType-1 fix: a network fix 4 s
            // later is discarded, while one 12 s later is delivered.
            if (SystemClock.elapsedRealtime() - mLastGpsTime >= 10 * 1000) {
                listener.onLocationChanged(hllLocation);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        for (IHllLocationListener listener : mListeners) {
            // Platform status codes are passed through unchanged.
            listener.onProviderStatusChange(provider, status, extras);
        }

    }

    @Override
    public void onProviderEnabled(String provider) {
        for (IHllLocationListener listener : mListeners) {
            // Enabling is reported through the same status callback with code 3 and no extras.
            listener.onProviderStatusChange(provider, 3, null);

        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        for (IHllLocationListener listener : mListeners) {
            // Disabling is reported with code 4 and no extras.
            listener.onProviderStatusChange(provider, 4, null);
        }
    }

    @Override
    public String getVersion() {
        return "1.0";
    }
}

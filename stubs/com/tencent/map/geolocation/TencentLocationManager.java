// Stand-in for the Tencent location SDK's manager (a location device): keeps the request and the
// listener; fixes come only from deliver(), which a test or host feed calls. No fix is invented.
package com.tencent.map.geolocation;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    private static TencentLocationManager sInstance;
    private static boolean userAgreePrivacy;

    private TencentLocationListener listener;
    private TencentLocationRequest request;
    private Handler handler;
    private boolean single;
    private int coordinateType;
    private long callbackInterval;

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager();
        }
        return sInstance;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public void setSystemCacheEnable(boolean enable) {
    }

    public void setMockEnable(boolean enable) {
    }

    public void setDeviceID(Context context, String deviceId) {
    }

    public String getVersion() {
        return "stand-in";
    }

    public int isSupportBeiDou() {
        return 0;
    }

    public void changeCallbackInterval(long interval) {
        this.callbackInterval = interval;
    }

    public void enableForegroundLocation(int id, Notification notification) {
    }

    public void disableForegroundLocation(boolean removeNotification) {
    }

    /** Returns 0 (accepted) once privacy is agreed, else 2 as the SDK does for a refused start. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return register(request, listener, looper, false);
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return register(request, listener, looper, true);
    }

    private int register(TencentLocationRequest request, TencentLocationListener listener, Looper looper, boolean single) {
        if (!userAgreePrivacy) {
            return 2;
        }
        this.request = request;
        this.listener = listener;
        this.single = single;
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /** Host side: hands one fix to the registered listener on its looper. */
    public void deliver(final TencentLocation location, final int error, final String reason) {
        final TencentLocationListener target = listener;
        if (target == null) {
            return;
        }
        if (single) {
            listener = null;
        }
        handler.post(() -> target.onLocationChanged(location, error, reason));
    }
}

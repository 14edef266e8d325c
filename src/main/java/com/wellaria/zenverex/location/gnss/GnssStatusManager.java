/*
 * Watches GNSS satellite status on its own background thread and turns BeiDou signal quality into
 * persisted flags and a shared outdoor indicator. The constructor builds the callback only on API
 * 24 or later, and start and stop register and unregister that callback with the system
 * LocationManager. On each status update, the callback counts BeiDou satellites whose
 * carrier-to-noise density is at least 30 dB-Hz. Seeing any BeiDou satellite stores support in
 * MMKV. Four or more strong ones store positionability and set DRIVER_OUTDOOR to 2; otherwise it
 * becomes 1. The flags are static, so every instance in the process shares them.
 */
package com.wellaria.zenverex.location.gnss;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.app.ActivityCompat;

import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.map.common.util.MMKVUtils;

/**
 * 全局卫星状态管理
 */
public class GnssStatusManager {

    private static final String TAG = "GnssStatusManager";

    private final Context mContext;
    private final LocationManager mLocationManager;
    private GnssStatus.Callback callback;
    private boolean isStart;
    /**
     * 有效的卫星信号强度阈值
     */
    private static final int VALID_SATELLITE_SNR = 30;
    /**
     * 北斗可定位阈值
     */
    private static final int POSITIONABLE_SATELLITE_THRESHOLD = 4;
    private final Handler gnssHandler;

    public static final String BEIDOU_POSITIONABLE_KEY = "beidou_positionable";
    public static final String BEIDOU_SUPPORT_KEY = "beidou_support";
    private static volatile boolean isSupportBeidou;
    private static volatile boolean isPositionableBeidou;
    public static volatile int DRIVER_OUTDOOR;

    public GnssStatusManager(Context context) {
        mContext = context;
        // The thread is started before its looper is read, because getLooper needs a running
        // thread; callbacks then run here rather than on the caller's thread.
        HandlerThread handlerThread = new HandlerThread("GNSSThread");
        handlerThread.start();
        gnssHandler = new Handler(handlerThread.getLooper());
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        createListener();
    }

    private void createListener() {
        /* 获取Gnss卫星信号接口*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The count starts again from zero on each update. For example, BeiDou satellites at
            // 35, 32, 31, 30 and 20 dB-Hz give four valid ones, which meets the threshold.
            callback = new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    super.onSatelliteStatusChanged(status);
                    int validSatellites = 0;
                    /* 遍历可见Gnss卫星*/
                    for (int i = 0; i < status.getSatelliteCount(); i++) {
                        //判断该卫星是否为北斗卫星
                        if (status.getConstellationType(i) == GnssStatus.CONSTELLATION_BEIDOU) {
                            //当前定位支持北斗
                            saveBeidouSupportStatus();
                            /* 信号强度*/
                            float cn0 = status.getCn0DbHz(i);
                            // The comparison is inclusive, so a satellite at exactly 30 dB-Hz
                            // counts as valid.
                            if (cn0 >= VALID_SATELLITE_SNR) {
                                validSatellites++;
                            }
                        }
                    }
                    // 可定位的北斗信号卫星数
                    if (validSatellites >= POSITIONABLE_SATELLITE_THRESHOLD) {
                        saveBeidouPositionableStatus();
                        // DRIVER_OUTDOOR is static and volatile, so other threads see the latest
                        // value; it stays 0 until the first update arrives.
                        DRIVER_OUTDOOR = 2; //表示司机可定位室外
                    } else {
                        // This branch also covers updates with no BeiDou satellites at all, and it
                        // does not clear a positionable flag that was already saved.
                        DRIVER_OUTDOOR = 1; //表示不可定位室外
                    }
                }
            };
        }
    }

    /**
     * The static flag limits the MMKVUtils.putBool write to the first time it is false in this
     * process. Nothing shown here resets it to false.
     */
    private void saveBeidouPositionableStatus() {
        if (!isPositionableBeidou) {
            isPositionableBeidou = true;
            MMKVUtils.putBool(BEIDOU_POSITIONABLE_KEY, true);
        }
    }

    /**
     * This uses the same once-per-process guard as the positionable flag, but any BeiDou satellite
     * sets it, whatever its signal strength.
     */
    private void saveBeidouSupportStatus() {
        if (!isSupportBeidou) {
            isSupportBeidou = true;
            MMKVUtils.putBool(BEIDOU_SUPPORT_KEY, true);
        }
    }

    /**
     * @return GnssStatus 是否已注册
     */
    public boolean isStarted() {
        // This is true only after a callback has been registered on API 24 or later; stop clears
        // it.
        return isStart;
    }

    public void start() {
        LocationUtils.locationOfflineLog(TAG, "start");

        // Without fine location permission, start returns before registering, so isStart keeps its
        // earlier value.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LocationUtils.locationOfflineLog(TAG, "start No permission !");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Passing gnssHandler sends the callback invocations to the GNSSThread looper.
            mLocationManager.registerGnssStatusCallback(callback, gnssHandler);
            isStart = true;
        }
    }

    public void stop() {
        // The flag is cleared before unregistering, even if start never registered anything.
        isStart = false;
        LocationUtils.locationOfflineLog(TAG, "stop");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mLocationManager.unregisterGnssStatusCallback(callback);
        }
    }
}

/*
 * Runs a fallback location engine for one precise-location config and passes its fixes to every
 * registered GlobalLocationClient. startLocation builds an option from the config's mode and GNSS
 * source plus the caller's other settings, starts the engine, and arms a main-thread no-callback
 * timeout. A fix cancels that timeout and goes to all callbacks. If the timeout fires while the
 * engine runs, it restarts the engine and re-arms itself. In controller type one, a suitable fix
 * also triggers a one-time resume report that compares it with a reference location. stopLocation
 * and destroy cancel the pending timeout before stopping the engine.
 */
package com.wellaria.zenverex.location.backup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.bean.HllLocPreciseConfig;
import com.wellaria.zenverex.location.controller.GlobalLocationClient;
import com.wellaria.zenverex.location.controller.HllLocPreciseController;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.interfaces.LocationClient;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.location.utils.LocMonitorReport;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.location.utils.TimeConstants;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局降级定位交互适配
 */
public class BackupLocationManager implements IHLLLocationListener {
    private static final String TAG = "BackupLocationManager";
    /**
     * Every post, check and removal on the handler uses this one what value, so only this kind of
     * message is ever queued on it.
     */
    private static final int MSG_BACKUP_TIME_OUT = 0x543;


    private final LocationClient locationEngine;
    private final Handler timeoutHandler;
    /**
     * Receives every fix. The copy-on-write list lets addCallback or removeCallback run while
     * onLocationChanged iterates a snapshot.
     */
    private final CopyOnWriteArrayList<GlobalLocationClient> callbacks =
            new CopyOnWriteArrayList<>();
    private final HllLocPreciseConfig preciseConfig;
    private final int locSource;
    private HLLLocationClientOption currentOption;
    /**
     * The first resumeAutoBackup that finds a reference location clears this, so the resume report
     * is sent at most once per manager.
     */
    private boolean backupEnabled = true;

    public BackupLocationManager(Context context, HllLocPreciseConfig requestConfig) {
        // set callback time out task
        timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A timeout that fires after the engine has stopped is dropped without re-arming,
                // which ends the cycle.
                if (!locationEngine.isRunning()) {
                    return;
                }
                LocationUtils.locationOfflineLog(TAG, "callback time out!!!");
                // Restarting with stop then start, then re-arming, repeats every
                // getNoCallbackCount() * TimeConstants.second until a location arrives; a count of
                // 20 gives a delay of 20 * TimeConstants.second.
                LocationClient client = locationEngine;
                client.stop();
                client.start();
                LocMonitorReport.onBackupLocationCallbackException(locSource);
                timeoutHandler.sendEmptyMessageDelayed(
                        MSG_BACKUP_TIME_OUT,
                        LocMdapAdapterUtils.getLocNewSwitch().getNoCallbackCount() * TimeConstants.second
                );
            }
        };

        this.preciseConfig = requestConfig;
        this.locSource = requestConfig.getLocSource();
        this.locationEngine = LocationClientFactory.createLocationDelegate(
                context,
                this.locSource
        );
        // Registering this object routes every engine fix into onLocationChanged.
        this.locationEngine.addListener(this);
        LocationUtils.locationOfflineLog(TAG, "create=" + requestConfig);
        // Type 1 configs report an automatic downgrade, flagging whether the GNSS source is 2.
        if (requestConfig.getPreciseControllerType() == 1) {
            LocMonitorReport.reportAutoDowngrade(requestConfig.getGnssSource() == 2);
        }
    }

    // 降级定位启动

    public boolean isLocating() {
        return locationEngine.isRunning();
    }

    public void stopLocation() {
        LocationUtils.locationOfflineLog(TAG, "backup stopLocation=" + preciseConfig);
        timeoutHandler.removeMessages(MSG_BACKUP_TIME_OUT);
        locationEngine.stop();
    }

    @Override
    public void onLocationChanged(HLLLocation location) {
        // remove time out task
        if (timeoutHandler.hasMessages(MSG_BACKUP_TIME_OUT)) {
            timeoutHandler.removeMessages(MSG_BACKUP_TIME_OUT);
        }

        // sdk isBackup == true 表示降级定位，这里直接回调
        for (final GlobalLocationClient entry : callbacks) {
            entry.handleLocation(location, true);
        }
        if (LocationUtils.checkLonLatInvalid(location)) {
            return;
        }

        HllLocPreciseController controller = HllLocPreciseController.getInstance();
        // In controller type one, a fix of loc type 10 under high-accuracy GNSS, or of type 2 or 3
        // under battery saving, triggers the resume report.
        if (backupEnabled && controller.isControllerTypeOne()) {
            if (controller.isHighAccuracyGnss() && location.getLocType() == 10) {
                resumeAutoBackup(location, true);
            }
            if (controller.isBatterySaving() && (location.getLocType() == 2 || location.getLocType() == 3)) {
                resumeAutoBackup(location, false);
            }
        }
    }

    /**
     * Mode and GNSS source come from preciseConfig and override the caller. Interval, once flag,
     * coordinate type, address, notification, web view, HTTP timeout and cache flag are copied
     * from option.
     */
    private HLLLocationClientOption buildBackupOption(HLLLocationClientOption option) {
        HLLLocationClientOption backupOption = new HLLLocationClientOption();

        backupOption.setLocationMode(preciseConfig.getLocMode());
        backupOption.setGnssSource(preciseConfig.getGnssSource());

        backupOption.setOnceLocation(option.isOnceLocation());
        backupOption.setTimeInterval(option.getTimeInterval());
        backupOption.setCoordinateType(option.getCoordinateType());
        backupOption.setNeedAddress(option.isNeedAddress());
        backupOption.setForegroundNotification(option.getForegroundNotification());
        backupOption.setForegroundNotificationId(option.getForegroundNotificationId());
        backupOption.setAssistantLocationWebView(option.getAssistantLocationWebView());
        backupOption.setHttpTimeout(option.getHttpTimeout());
        backupOption.setLocationCacheEnable(option.isLocationCacheEnable());
        LocationUtils.locationOfflineLog(TAG, "backup startLocation getTargetOption=" + backupOption);
        return backupOption;
    }

    /**
     * Keeps the caller's option for getCurrentOption, then starts the engine with the derived
     * option rather than the caller's.
     */
    public void startLocation(HLLLocationClientOption option) {
        this.currentOption = option;
        HLLLocationClientOption backupOption = buildBackupOption(option);
        locationEngine.setOption(backupOption);
        locationEngine.start();

        // schedule callback time out task
        timeoutHandler.sendEmptyMessageDelayed(
                MSG_BACKUP_TIME_OUT,
                LocMdapAdapterUtils.getLocNewSwitch().getNoCallbackCount() * TimeConstants.second
        );
    }

    public HllLocPreciseConfig getPreciseConfig() {
        return preciseConfig;
    }

    /**
     * 移除监听
     */
    public void removeCallback(GlobalLocationClient callback) {
        callbacks.remove(callback);
    }

    public HLLLocationClientOption getCurrentOption() {
        return currentOption;
    }

    /**
     * Cancels the timeout and unhooks this listener before destroying the engine, so no pending
     * timeout can restart the engine after destroy.
     */
    public void destroy() {
        LocationUtils.locationOfflineLog(TAG, "destroy=" + preciseConfig);
        timeoutHandler.removeMessages(MSG_BACKUP_TIME_OUT);
        locationEngine.removeListener(this);
        locationEngine.destroy();
        callbacks.clear();
    }

    public void addCallback(GlobalLocationClient callback) {
        // Duplicates are ignored, so a client registered twice still gets each fix once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Needs a reference location from ReferenceLocationManager. Without one it returns early and
     * leaves backupEnabled set, so a later fix can try again.
     */
    private void resumeAutoBackup(HLLLocation currentLocation, boolean isHighGps) {
        HLLLocation driverLoc = ReferenceLocationManager.getInstance().getLastLocation();
        if (driverLoc == null) {
            return;
        }
        backupEnabled = false;
        boolean isDrift = LocationUtils.isDrift(driverLoc, currentLocation);
        // Age of the fix in milliseconds, reported in whole seconds: 2500 ms becomes 2 by integer
        // division.
        long delay = System.currentTimeMillis() - currentLocation.getLocReceiveTime();

        // The first argument is true when the fix did not drift from the reference location.
        LocMonitorReport.autoBackupResumeRate(!isDrift, isHighGps, delay / 1000);
    }
}

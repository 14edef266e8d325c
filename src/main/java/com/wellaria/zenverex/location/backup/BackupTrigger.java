/*
 * Decides, for each incoming location, whether to switch the precise-location controller to a
 * fallback configuration, and later when to switch it back. handleLocation filters the input and
 * hands the work to a ThreadUtil task. That task runs the one-time manual checks (driver list,
 * error location types, fences, city) and then the automatic drift check, which compares GNSS
 * fixes with the reference location held by ReferenceLocationManager. Each decision becomes a
 * numbered message on a main-looper Handler, which sets or clears HllLocPreciseConfig and restarts
 * GpsLocationManager on a repeating 1004 message until 1005 stops it. Static flags, a step counter
 * and a drift list carry state from one call to the next.
 */
package com.wellaria.zenverex.location.backup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.bean.HllLocPreciseConfig;
import com.wellaria.zenverex.location.controller.HllLocPreciseController;
import com.wellaria.zenverex.location.controller.HllLocTimer;
import com.wellaria.zenverex.location.mdap.LocPreciseMdap;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.location.utils.LocMonitorReport;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.location.utils.ThreadUtil;
import com.wellaria.zenverex.location.utils.TimeConstants;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.map.common.util.MMKVUtils;
import com.wellaria.zenverex.map.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * LocationBackupTrigger
 */
public class BackupTrigger {


    /**
     * handler message
     */
    private static final Handler messageHandler;

    static {
        // Runs on the main looper, so the config changes and GpsLocationManager restarts made by
        // this class happen on one thread, in the order the messages are delivered.
        messageHandler = new Handler(Looper.getMainLooper()) {

            // Time of the latest 1001 or 1002 downgrade; 1005 reports the time elapsed since then.
            // Only the main thread touches it.
            private long downgradeStartTime;

            @Override
            public void handleMessage(Message msg) {
                // Every message type except 1000 is logged.
                if (msg.what != 1000) {
                    LocationUtils.locationOfflineLog(
                            "LocationBackupTrigger","LocationBackupTrigger handleMessage:"+msg.what);
                }
                switch (msg.what) {
                    // GNSS fallback: applies high-accuracy mode with the configured auto-downgrade
                    // GNSS source, then arms the 1004 restart loop after getAutoRestartTime()
                    // times TimeConstants.second.
                    case 1001:
                        downgradeStartTime = SystemClock.elapsedRealtime();
                        HllLocPreciseConfig preciseConfig = new HllLocPreciseConfig(
                                1, 3,
                                HLLLocationClientOption.LocationMode.HIGH_ACCURACY.getValue(),
                                LocMdapAdapterUtils.getLocPreciseConfig().getAutoDowngradeGnssSource());
                        HllLocPreciseController.getInstance().setPreciseConfig(preciseConfig);
                        postMessageDelayed(1004, LocMdapAdapterUtils.getLocPreciseConfig().getAutoRestartTime() * TimeConstants.second);
                        LocFunctionAdapter.setTencentCoreLog(true);
                        break;
                    // Network fallback: same steps as 1001, but with battery-saving mode and a
                    // GNSS source of 0.
                    case 1002:
                        downgradeStartTime = SystemClock.elapsedRealtime();
                        preciseConfig = new HllLocPreciseConfig(1, 3,
                                HLLLocationClientOption.LocationMode.BATTERY_SAVING.getValue(), 0);
                        HllLocPreciseController.getInstance().setPreciseConfig(preciseConfig);
                        postMessageDelayed(1004, LocMdapAdapterUtils.getLocPreciseConfig().getAutoRestartTime() * TimeConstants.second);
                        LocFunctionAdapter.setTencentCoreLog(true);
                        break;
                    // Manual downgrade: builds the config from the remote values, saves it as JSON
                    // under MANUALLY_DISK_PRECISE_KEY and cancels any queued 1004, which ends the
                    // restart loop.
                    case 1003:
                        LocPreciseMdap locPreciseMdap = LocMdapAdapterUtils.getLocPreciseConfig();
                        preciseConfig = new HllLocPreciseConfig(2,
                                locPreciseMdap.getLocSource(),
                                locPreciseMdap.getLocMode(),
                                locPreciseMdap.getGnssSource());
                        HllLocPreciseController.getInstance().setPreciseConfig(preciseConfig);
                        MMKVUtils.putString("MANUALLY_DISK_PRECISE_KEY", GsonUtil.toJson(preciseConfig));
                        cancelMessage(1004);
                        break;
                    // Posted when no reference location exists yet; starts the reference client so
                    // that later checks have something to compare against.
                    case 1000:
                        ReferenceLocationManager.getInstance().startLocation();
                        break;
                    // Restart loop: while HllLocTimer reports running, restarts the GPS probe and
                    // schedules itself again; once the timer stops, the loop ends by itself. The
                    // reschedule is not blocked by the dedup in postMessageDelayed, because the
                    // Handler has already taken this message off the queue before dispatching it.
                    case 1004:
                        if (HllLocTimer.isTimerRunning()) {
                            GpsLocationManager.getInstance().startLocation();
                            postMessageDelayed(1004, LocMdapAdapterUtils.getLocPreciseConfig().getAutoRestartTime() * TimeConstants.second);
                        }
                        break;
                    // Posted by GpsLocationManager when a GPS fix shows no drift: stops the loop,
                    // clears the config and reports how long the downgrade lasted.
                    case 1005:
                        cancelMessage(1004);
                        HllLocPreciseController.getInstance().setPreciseConfig(null);
                        LocMonitorReport.reportAutoDowngradeResumeGPS(SystemClock.elapsedRealtime() - downgradeStartTime);
                        break;
                    // Undoes a manual downgrade by clearing both the active config and the saved
                    // manual config.
                    case 1006:
                        HllLocPreciseController.getInstance().setPreciseConfig(null);
                        HllLocPreciseController.saveManualConfig( "");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Set once the manual evaluation reaches a verdict; after that, handleManualDowngrade is no
     * longer called.
     */
    private static volatile boolean downgradeTriggered = false;
    /**
     * True when the verdict was a manual downgrade. It also blocks the automatic path in
     * handleSpeedAbnormal.
     */
    private static volatile boolean manuallyDowngraded = false;
    /**
     * Makes the verdict take effect only once per process.
     */
    private static volatile boolean emergencyHandled = false;
    /**
     * Progress through the one-time checks: 0 means the driver list is next, 1 the error types, 2
     * the fence test, and 3 means only the repeating city check remains.
     */
    private static volatile int manualStep = 0;
    private static final ArrayList<Integer> errorLocTypes = new ArrayList<>();
    /**
     * Drifting GNSS fixes in arrival order, trimmed to a time window by updateDriftList. When the
     * list reaches the count threshold, an automatic downgrade is chosen.
     */
    private static List<HLLLocation> driftLocations = new ArrayList<>();

    /**
     * Reports the manual reason code (1 driver, 2 city, 3 fence) only while the controller is not
     * of type two.
     */
    private static void reportManualBackup(int count) {
        if (!HllLocPreciseController.getInstance().isControllerTypeTwo()) {
            LocMonitorReport.manuallyBackupPV(count);
        }
    }

    /**
     * Walks the manual checks in order, and manualStep lets each of the first three run at most
     * once; a hit sets both flags and returns. With no city known yet, the method returns without
     * a verdict so that the next location retries. A miss on every check sets only
     * downgradeTriggered.
     */
    private static void handleManualDowngrade(LocPreciseMdap mdap, HLLLocation curLocation) {
        boolean ret = false;
        // On later calls ret starts false, so a driver hit can only come from the first call.
        if (manualStep == 0) {
            ret = isDriverInList(mdap);
            manualStep = 1;
        }
        if (ret) {
            manuallyDowngraded = true;
            downgradeTriggered = true;
            reportManualBackup(1);
            return;
        }
        if (manualStep == 1) {
            parseErrorLocTypes(mdap);
            manualStep = 2;
        }
        // If 2 or 3 are listed as error types, the current fix is used unless its own type is
        // listed. Otherwise the reference location replaces it; if there is none, the reference
        // client is started and the check waits for a later call.
        if (errorLocTypes.contains(2) || errorLocTypes.contains(3)) {
            if (errorLocTypes.contains(curLocation.getLocType())) {
                curLocation = null;
            }
        } else {
            curLocation = ReferenceLocationManager.getInstance().getLastLocation();
            if (curLocation == null) {
                postMessage(1000);
                return;
            }
        }
        if (curLocation == null) {
            return;
        }
        // The fence test runs once, on the first call that has a usable location.
        if (manualStep == 2) {
            ret = isInAnyFence(mdap, curLocation);
            manualStep = 3;
        }
        if (ret) {
            manuallyDowngraded = true;
            downgradeTriggered = true;
            reportManualBackup(3);
            return;
        }
        String locationCity = ReferenceLocationManager.getInstance().getCity();
        if (TextUtils.isEmpty(locationCity)) {
            return;
        }
        LocationUtils.locationOfflineLog("LocationBackupTrigger","handleManuallyDowngrade referenceLocation:" + GsonUtil.toJson(curLocation) + ",locationCity:" +locationCity);
        if (isCityInList(mdap)) {
            manuallyDowngraded = true;
            downgradeTriggered = true;
            reportManualBackup(2);
            return;
        }
        // No rule matched: the verdict is "not manual", which handleManualSwitch can use to undo
        // an earlier manual config.
        downgradeTriggered = true;
    }

    /**
     * Acts only when both the manual and the emergency switch are on, and only once after a
     * verdict exists. A manual verdict posts 1003 unless the controller is already of type two; a
     * non-manual verdict while it is of type two reports code 4 and posts 1006.
     */
    private static void handleManualSwitch(LocPreciseMdap mdap, HLLLocation curLocation) {
        if (mdap.isManuallySwitch() && mdap.isEmergencySwitch()) {
            if (!downgradeTriggered) {
                handleManualDowngrade(mdap, curLocation);
            }
            if (downgradeTriggered && !emergencyHandled) {
                emergencyHandled = true;
                if (manuallyDowngraded && !HllLocPreciseController.getInstance().isControllerTypeTwo()) {
                    postMessage(1003);
                }
                if (!manuallyDowngraded && HllLocPreciseController.getInstance().isControllerTypeTwo()) {
                    LocMonitorReport.manuallyBackupPV(4);
                    postMessage(1006);
                }
            }
        }
    }

    /**
     * Trims the drift list to a sliding window and appends the current fix. Leading entries older
     * than the threshold, measured from the current receive time, are dropped, and the scan stops
     * at the first recent one. Example: with a 10 s threshold, entries at 0, 5 and 12 s and the
     * current fix at 14 s give deltas 14 and 9, so the list becomes 5, 12, 14.
     */
    private static void updateDriftList(LocPreciseMdap mdap, HLLLocation curLocation) {
        int removeCount = 0;
        long timeout = mdap.getAutoDowngradeTimeThreshold() * TimeConstants.second;
        long curTime = curLocation.getLocReceiveTime();
        try {
            for (HLLLocation driftLocation : driftLocations) {
                long deltaTime = curTime - driftLocation.getLocReceiveTime();
                if (deltaTime > timeout) {
                    removeCount++;
                } else {
                    break;
                }
            }
            if (removeCount > 0) {
                if (removeCount == driftLocations.size()) {
                    driftLocations.clear();
                } else {
                    // subList is only a view, so it is copied before being kept.
                    List<HLLLocation> subList = driftLocations.subList(removeCount, driftLocations.size());
                    driftLocations = new ArrayList<>(subList);
                }
            }
        } catch (Exception e) {
            LocationUtils.locationOfflineLog("LocationBackupTrigger","updateDriftList=" + e.getMessage());
        }
        // The current fix is appended even if trimming threw.
        driftLocations.add(curLocation);
    }

    /**
     * Fences are separated by '=' and points by ';'; each point is two comma-separated numbers,
     * and the second is passed to LatLng first. Example: "1,2;3,4;5,6;7,8" gives LatLng(2,1),
     * LatLng(4,3), and so on. A fence needs at least four points. A number that fails to parse
     * ends the whole scan with false, including the fences after it.
     */
    private static boolean isInAnyFence(LocPreciseMdap mdap, HLLLocation curLocation) {
        boolean ret = false;
        String fences = mdap.getFences();
        if (!TextUtils.isEmpty(fences)) {
            try {
                String[] fenceItems = fences.split("=");
                for (String fenceItem : fenceItems) {
                    if (!TextUtils.isEmpty(fenceItem)) {
                        ArrayList<LatLng> polygon = new ArrayList<>();
                        String[] lls = fenceItem.split(";");
                        for (String lonaLat : lls) {
                            if (!TextUtils.isEmpty(lonaLat)) {
                                String[] locations = lonaLat.split(",");
                                // A point that is not exactly two non-empty parts is skipped, and
                                // the rest of the fence is still used.
                                if (locations.length == 2 && !TextUtils.isEmpty(locations[0]) && !TextUtils.isEmpty(locations[1])) {
                                    LatLng latLng = new LatLng(Double.parseDouble(locations[1]), Double.parseDouble(locations[0]));
                                    polygon.add(latLng);
                                }
                            }
                        }
                        if (polygon.size() >= 4 && LocationUtils.isCoordinateInFence(polygon, curLocation)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                LocationUtils.locationOfflineLog("LocationBackupTrigger","fences解析异常");
            }
        }
        return ret;
    }


    /**
     * On the caller's thread, the call ends early for invalid coordinates, a loc source other than
     * 3, or both switches off. On the ThreadUtil task, the fix updates the precise manager, fixes
     * of type 2 or 3 also update the reference, and then the manual checks run, followed by the
     * automatic check.
     */
    public static void handleLocation(final HLLLocation location, final boolean needDelay) {
        // 校验经纬度
        if (LocationUtils.checkLonLatInvalid(location)) {
            return;
        }

        // 定位来源不为3，不处理
        if (location.getLocSource() != 3) {
            return;
        }

        LocPreciseMdap mdap = LocMdapAdapterUtils.getLocPreciseConfig();
        // 自动和手动均未开启，不处理
        if (!mdap.isAutoSwitch() && !mdap.isManuallySwitch()) {
            return;
        }

        ThreadUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // With the core log on and mock startup off, the fix is not processed at all;
                // messages 1001 and 1002 turn the core log on through LocFunctionAdapter.
                if (LocFunctionAdapter.isCoreLogEnabled() && !mdap.isMockStartup()) {
                    return;
                }
                PreciseLocationManager.getInstance().updateLocation(location);

                boolean isNetLocation = false;
                if (isNetworkLocation(location)) {
                    isNetLocation = true;
                    ReferenceLocationManager.getInstance().updateLocation(location);
                } else {
                    // 如果是其他类型定位
                    LocMonitorReport.cumulativeNetLocationAvailableRate(ReferenceLocationManager.getInstance().getLastLocation());
                }
                // The manual check runs first, so a manual verdict reached on this same fix
                // already blocks the automatic path.
                handleManualSwitch(mdap, location);
                handleSpeedAbnormal(isNetLocation,  mdap, location, needDelay);

            }
        });
    }

    /**
     * Matches when any comma-separated item contains the reference city as a substring: for the
     * city "Foo", the item "Foo City" matches.
     */
    private static boolean isCityInList(LocPreciseMdap mdap) {
        boolean ret = false;
        String locationCity = ReferenceLocationManager.getInstance().getCity();
        String cityNames = mdap.getCityNames();
        if (!TextUtils.isEmpty(cityNames)) {
            String[] cityItems = cityNames.split(",");
            for (String cityItem : cityItems) {
                if (!TextUtils.isEmpty(cityItem) && cityItem.contains(locationCity)) {
                    return true;
                }
            }
        }
        return ret;
    }

    /**
     * Appends the comma-separated integers to errorLocTypes. A non-numeric item stops parsing but
     * keeps the values before it: "2,x,3" gives [2].
     */
    private static void parseErrorLocTypes(LocPreciseMdap mdap) {
        String errorLocTypeList = mdap.getErrorLocTypeList();
        try {
            if (!TextUtils.isEmpty(errorLocTypeList)) {
                String[] errorLocTypeItems = errorLocTypeList.split(",");
                for (String errorLocTypeItem : errorLocTypeItems) {
                    if (!TextUtils.isEmpty(errorLocTypeItem)) {
                        Integer errorLocType = Integer.valueOf(errorLocTypeItem);
                        errorLocTypes.add(errorLocType);
                    }
                }
            }
        } catch (Exception e) {
            LocationUtils.locationOfflineLog("LocationBackupTrigger","errorLocTypeList解析异常=" + e.getMessage());
        }
    }

    /**
     * Runs only with the auto switch on, for a non-network fix, with no manual downgrade and a
     * controller not of type two. When the drift list fills up, it is emptied: a GPS fix then
     * leads to the Beidou fallback, and a Beidou fix leads to the network fallback, but only if
     * the precise location does not drift from the reference.
     */
    private static void handleSpeedAbnormal(boolean isNetLocation, LocPreciseMdap mdap, HLLLocation curLocation, boolean needDelay) {
        HllLocPreciseController tmpController = HllLocPreciseController.getInstance();
        if (mdap.isAutoSwitch() &&
                !isNetLocation &&
                !manuallyDowngraded &&
                !tmpController.isControllerTypeTwo()
        ) {
            // While a type-one config is active, each such fix tries to arm the restart loop;
            // nothing happens if a 1004 is already queued.
            if (HllLocTimer.isTimerRunning() && tmpController.isControllerTypeOne()) {
                postMessageDelayed(1004, LocMdapAdapterUtils.getLocPreciseConfig().getAutoRestartTime() * TimeConstants.second);
            }
            HLLLocation referenceLocation = ReferenceLocationManager.getInstance().getLastLocation();
            if (referenceLocation == null) {
                postMessage(1000);
                return;
            }

            // 定位类型 1 为 GPS，10 为北斗
            boolean isGPS = curLocation.getLocType() == 1;
            boolean isBG = curLocation.getLocType() == 10;
            if (isGPS || isBG) {
                // core log开启且高精度GNSS时，GPS定位按北斗处理
                if (LocFunctionAdapter.isCoreLogEnabled() && mdap.isMockStartup() && isGPS && tmpController.isHighAccuracyGnss()) {
                    isGPS = false;
                }
                // Under a type-one controller, plain GPS fixes stop here.
                if (tmpController.isControllerTypeOne() && isGPS) {
                    return;
                }

                LocMonitorReport.addLocGNSSCallbackCount(isGPS ? "gps" : "beidou");

                // Fixes within the distance buffer of the reference are not counted.
                if (!LocationUtils.isDriftWithDistanceBuffer(referenceLocation, curLocation)) {
                    return;
                }

                LocationUtils.locationOfflineLog("LocationBackupTrigger","SpeedAbnormal referenceLocation=" + referenceLocation + ",curLocation=" + curLocation);
                LocMonitorReport.addLocGNSSAbnormalCount(isGPS ? "gps" : "beidou");
                updateDriftList(mdap, curLocation);
                // Example: with a threshold of 3, the third drifting fix inside the window
                // triggers; clearing the list means three new drifting fixes are needed to trigger
                // again.
                if (driftLocations.size() < mdap.getAutoDowngradeCountThreshold()) {
                    return;
                }
                driftLocations.clear();
                if (isGPS) {
                    handleBeidouDowngrade(mdap, tmpController);
                } else {
                    HLLLocation preciseLocation = PreciseLocationManager.getInstance().getPreciseLocation();
                    // A missing precise location counts as drift, which blocks the network
                    // fallback.
                    boolean isDriftLocation = preciseLocation == null || LocationUtils.isDrift(preciseLocation, referenceLocation);
                    if (!isDriftLocation) {
                        handleNetDowngrade(mdap, tmpController);
                    }
                    LocMonitorReport.cumulativePreciseLocationAvailableRate(preciseLocation, isDriftLocation);
                }
            }
        }
    }

    /**
     * The support value is reported every time, but 1001 is posted only when the Beidou fallback
     * is enabled, the controller is not in high-accuracy GNSS and the value is zero or more.
     */
    private static void handleBeidouDowngrade(LocPreciseMdap mdap, HllLocPreciseController tmpController) {
        int bdBroadcastState = LocFunctionAdapter.getBeiDouSupport();
        LocMonitorReport.cumulativeBeidouSuportRate(bdBroadcastState);
        if (mdap.isAutoDowngradeBdLoc() &&
                !tmpController.isHighAccuracyGnss()) {
            if (bdBroadcastState >= 0) {
                postMessage(1001);
            }
        }

    }

    /**
     * Compares the current driver id exactly against each item of the comma-separated list.
     */
    private static boolean isDriverInList(LocPreciseMdap mdap) {
        boolean ret = false;
        String driverFidList = mdap.getDriverFidList();
        String driverId = BaseDelegateManager.getInstance().getDriverFid();
        if (!TextUtils.isEmpty(driverFidList)) {
            String[] driverIds = driverFidList.split(",");
            for (String id : driverIds) {
                if (!TextUtils.isEmpty(id)) {
                    if (StringUtil.isEqual(driverId, id)) {
                        return true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Sends the message only if none of the same type is queued, so repeated triggers collapse
     * into one.
     */
    public static void postMessage(int type) {
        Handler handler = messageHandler;
        if (!handler.hasMessages(type)) {
            handler.sendEmptyMessage(type);
        }
    }

    /**
     * Posts 1002 only when the network fallback is enabled and the controller is not already in
     * battery saving.
     */
    private static void handleNetDowngrade(LocPreciseMdap mdap, HllLocPreciseController tmpController) {
        if (mdap.isAutoDowngradeNetLoc() &&
                !tmpController.isBatterySaving()) {
            postMessage(1002);
        }
    }

    /**
     * A message already queued keeps its original delay instead of being pushed back.
     */
    private static void postMessageDelayed(int type, long delay) {
        Handler handler = messageHandler;
        if (!handler.hasMessages(type)) {
            handler.sendEmptyMessageDelayed(type, delay);
        }
    }

    private static void cancelMessage(int type) {
        messageHandler.removeMessages(type);
    }

    /**
     * Types 2 and 3 refresh the reference location and bypass the drift check.
     */
    private static boolean isNetworkLocation(HLLLocation location) {
        return location.getLocType() == 2 || location.getLocType() == 3;
    }

}

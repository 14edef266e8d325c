package com.wellaria.zenverex.location.utils;

import android.text.TextUtils;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.xlcommon.util.ReportAnalyses;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Location monitoring of the location controllers: counts starts, callbacks, exceptions and
 * backup events per key, and sends the counts as one "loc_indicator" event when
 * reportLocIndicator runs (HllLocTimer), after which reset clears them.
 */
public class LocMonitorReport {

    private static final Hashtable<String, Long> COUNTS = new Hashtable<>();

    private static void add(String key) {
        add(key, 1);
    }

    private static void add(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Long old = COUNTS.get(key);
        COUNTS.put(key, (old == null ? 0 : old) + value);
    }

    public static void onStartLocation(String locScene) {
        add("loc_start_" + locScene);
    }

    public static void onSysLocationStart(String status) {
        add("sys_loc_start_" + status);
    }

    public static void onLocationFirstException(int locSource) {
        add(locSource + "_loc_first_callback_exception");
    }

    public static void onLocationException(int locSource) {
        add(locSource + "_loc_callback_exception");
    }

    public static void onLocationContinueError(int locSource) {
        add(locSource + "_loc_continue_error");
    }

    public static void onBackupLocationCallbackException(int locSource) {
        add(locSource + "_backup_callback_exception");
    }

    /**
     * Every callback counts under its scene; a callback without valid coordinates also counts as
     * failed. The first callback of a start also adds its delay from the start time.
     */
    public static void onLocationCallback(int locSource, HLLLocationClientOption option, String locScene,
                                          HLLLocation location, boolean isFirst, long startTime) {
        add("loc_callback_" + locScene);
        if (location == null || LocationUtils.checkLonLatInvalid(location)) {
            add("loc_callback_fail_" + locScene);
        } else if (isFirst && startTime > 0) {
            add("loc_first_callback_" + locScene);
            add("loc_first_callback_ms_" + locScene, Math.max(0, android.os.SystemClock.elapsedRealtime() - startTime));
        }
    }

    public static void manuallyBackupPV(int type) {
        add("manually_backup_" + type);
    }

    public static void reportAutoDowngrade(boolean isBeidou) {
        add(isBeidou ? "auto_downgrade_beidou" : "auto_downgrade_gps");
    }

    public static void reportAutoDowngradeResumeGPS(long durationMillis) {
        add("auto_downgrade_resume_gps");
        add("auto_downgrade_resume_gps_ms", durationMillis);
    }

    public static void autoBackupResumeRate(boolean resumed, boolean isHighGps, long delaySeconds) {
        add("auto_backup_resume_total");
        if (resumed) {
            add(isHighGps ? "auto_backup_resume_high_gps" : "auto_backup_resume");
        }
    }

    public static void cumulativeNetLocationAvailableRate(HLLLocation netLocation) {
        add("net_location_total");
        if (netLocation != null && !LocationUtils.checkLonLatInvalid(netLocation)) {
            add("net_location_available");
        }
    }

    public static void cumulativePreciseLocationAvailableRate(HLLLocation preciseLocation, boolean isDrift) {
        add("precise_location_total");
        if (preciseLocation != null && !isDrift) {
            add("precise_location_available");
        }
    }

    public static void cumulativeBeidouSuportRate(int beidouState) {
        add("beidou_support_" + beidouState);
    }

    public static void addLocGNSSCallbackCount(String system) {
        add(system + "_callback");
    }

    public static void addLocGNSSAbnormalCount(String system) {
        add(system + "_abnormal");
    }

    public static void referenceLocationCityIsEmpty() {
        add("reference_location_city_empty");
    }

    /**
     * Sends the counts gathered since the last reset; nothing when there are none.
     */
    public static void reportLocIndicator() {
        if (COUNTS.isEmpty()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        for (Map.Entry<String, Long> entry : COUNTS.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        sensorsReport("loc_indicator", params);
    }

    public static void reset() {
        COUNTS.clear();
    }

    public static void sensorsReport(String eventName, HashMap<String, Object> eventProperties) {
        if (eventProperties != null && !TextUtils.isEmpty(eventName)) {
            ReportAnalyses.report("base_map", String.valueOf(BaseDelegateManager.getInstance().getBizType()),
                    eventName, eventProperties);
        }
    }
}

/*
 * Reads the location strategy settings stored under a set of string keys. Each read goes through
 * LocationUtils.getLocalValue with the matching LocStrategyConfig singleton value passed as the
 * default. Integer settings are range-checked, and an out-of-range value is replaced by that same
 * LocStrategyConfig value. Object-valued settings are returned without checks. LocMdapConfig.init
 * writes under most of these keys, so the constants here and there must stay in step.
 */
package com.wellaria.zenverex.location.utils;

import com.wellaria.zenverex.location.detect.HllDriftPointDetectConfig;
import com.wellaria.zenverex.location.mdap.LocPreciseMdap;

/**
 * description :Mdap模块配置项：adapter
 */

public class LocMdapAdapterUtils {

    /**
     * These strings are the storage keys themselves. Changing one makes reads and writes miss
     * values that are already stored.
     */
    public static final String LBS_INDICATOR_REPORT_INTERVAL_CONFIG = "lbs_indicator_report_interval";
    public static final String LBS_INDICATOR_SWITCH_CONFIG = "lbs_indicator_new_switch";
    public static final String LOC_FENCE_SWITCH_CONFIG = "loc_fence_switch";
    public static final String LOC_FENCE_FIRST_INTERVAL_CONFIG = "loc_fence_first_interval";
    public static final String LOC_LOCAL_CACHE_INTERVAL_CONFIG = "loc_local_cache_interval";
    public static final String GLOBAL_LOC_SOURCE_CONFIG = "global_loc_source";
    public static final String SDK_LOC_SOURCE_SWITCH_CONFIG = "sdk_loc_source_switch";
    public static final String BIZ_LOC_SOURCE_SWITCH_CONFIG = "biz_loc_source_switch";
    public static final String BIZ_LOC_INTERVAL = "biz_loc_interval";
    public static final String TX_LOCATTION_ANTI_CHEAT_CONTROL_API_CONFIG = "tx_location_anti_cheat_control_api";
    public static final String LOC_MDAP_NEW_SWTICH = "loc_mdap_config";
    public static final String LOC_NEW_LOGIC_ADDR_SWITCH = "loc_new_logic_addr_switch";
    public static final String LOC_DRIFT_POINT_DETECT_CONFIG = "loc_drift_point_detect_config";
    public static final String LOC_PRECISE_CONFIG = "loc_precise_config";
    public static final String GLOBAL_GNSS_SOURCE = "global_gnss_source";
    public static final String LOC_MULTI_START_STRATEGY = "loc_multi_start_strategy";

    /**
     * Returns false no matter what configuration is stored.
     */
    public static boolean hitFallbackLastSuccessLocation() {
        return false;
    }

    /**
     * Values above 2 fall back to the loc mode. Reporting is needed when the switch is at least
     * the level, so a switch of 1 allows Level.ZERO and Level.ONE but not Level.TWO. A negative
     * switch disables every level.
     */
    public static boolean isNeedMonitorReport(int level) {
        int newSwitch = LocationUtils.getLocalValue(LBS_INDICATOR_SWITCH_CONFIG, Integer.class, LocStrategyConfig.getInstance().getLocMode());
        if (newSwitch > 2) {
            newSwitch = LocStrategyConfig.getInstance().getLocMode();
        }
        return newSwitch >= level;
    }

    /**
     * A zero or negative stored interval is replaced by the sample seconds.
     */
    public static int getLbsReportInterval() {
        int interval = LocationUtils.getLocalValue(LBS_INDICATOR_REPORT_INTERVAL_CONFIG, Integer.class, LocStrategyConfig.getInstance().getSampleSeconds());
        return interval > 0 ? interval : LocStrategyConfig.getInstance().getSampleSeconds();
    }

    /**
     * The fence is on only when the stored value is exactly 1; the default comes from the retry
     * count.
     */
    public static boolean hitFenceSwitch() {
        int isNeedFence = LocationUtils.getLocalValue(LOC_FENCE_SWITCH_CONFIG, Integer.class, LocStrategyConfig.getInstance().getRetryCount());
        return isNeedFence == 1;
    }

    public static int getLocFenceFirstInterval() {
        int interval = LocationUtils.getLocalValue(LOC_FENCE_FIRST_INTERVAL_CONFIG, Integer.class, LocStrategyConfig.getInstance().getIntervalSeconds());
        return interval > 0 ? interval : LocStrategyConfig.getInstance().getIntervalSeconds();
    }

    /**
     * The value is read as an int and widened to the long return type. Non-positive values fall
     * back to the timeout seconds.
     */
    public static long getLocalCacheInterval() {
        int interval = LocationUtils.getLocalValue(LOC_LOCAL_CACHE_INTERVAL_CONFIG, Integer.class, LocStrategyConfig.getInstance().getTimeoutSeconds());
        return interval > 0 ? interval : LocStrategyConfig.getInstance().getTimeoutSeconds();
    }

    /**
     * The accepted range is 0 to 4 inclusive. For example, a stored 7 or -1 is replaced by the
     * priority.
     */
    public static int getGlobalLocSource() {
        int locSource = LocationUtils.getLocalValue(GLOBAL_LOC_SOURCE_CONFIG, Integer.class, LocStrategyConfig.getInstance().getPriority());
        if (locSource < 0 || locSource > 4) {
            locSource = LocStrategyConfig.getInstance().getPriority();
        }
        return locSource;
    }

    /**
     * Only the upper bound is checked: 3 falls back to the version, but a negative value is
     * returned as stored.
     */
    public static int getGlobalGnssSource() {
        int version = LocationUtils.getLocalValue(GLOBAL_GNSS_SOURCE, Integer.class, LocStrategyConfig.getInstance().getVersion());
        if (version > 2) {
            version = LocStrategyConfig.getInstance().getVersion();
        }
        return version;
    }

    public static HllDriftPointDetectConfig getDriftPointDetectConfig() {
        return LocationUtils.getLocalValue(LOC_DRIFT_POINT_DETECT_CONFIG, HllDriftPointDetectConfig.class, LocStrategyConfig.getInstance().getDriftPointDetectConfig());
    }

    /**
     * Values above 1 are reset to the start mode, so the result is true only for exactly 1; 0 and
     * negatives give false.
     */
    public static boolean hitSdkLocSourceSwitch() {
        int locAmpSwitch = LocationUtils.getLocalValue(SDK_LOC_SOURCE_SWITCH_CONFIG, Integer.class, LocStrategyConfig.getInstance().getStartMode());
        if (locAmpSwitch > 1) {
            locAmpSwitch = LocStrategyConfig.getInstance().getStartMode();
        }
        return locAmpSwitch == 1;
    }

    /**
     * Same rule as hitSdkLocSourceSwitch, with the stop mode as the default.
     */
    public static boolean hitBizLocSourceSwitch() {
        int locAmpSwitch = LocationUtils.getLocalValue(BIZ_LOC_SOURCE_SWITCH_CONFIG, Integer.class, LocStrategyConfig.getInstance().getStopMode());
        if (locAmpSwitch > 1) {
            locAmpSwitch = LocStrategyConfig.getInstance().getStopMode();
        }
        return locAmpSwitch == 1;
    }

    public static boolean hitTxAntiCheatPositioningControl() {
        return LocationUtils.getLocalValue(TX_LOCATTION_ANTI_CHEAT_CONTROL_API_CONFIG, Boolean.class, LocStrategyConfig.getInstance().isDebugMode());
    }

    public static boolean isAddrNewSwitchSwitch() {
        return LocationUtils.getLocalValue(LOC_NEW_LOGIC_ADDR_SWITCH, Boolean.class, LocStrategyConfig.getInstance().isExtraFlag());
    }

    /**
     * A zero or negative stored interval is replaced by the extra value.
     */
    public static int getBizLocInterval() {
        int interval = LocationUtils.getLocalValue(BIZ_LOC_INTERVAL, Integer.class, LocStrategyConfig.getInstance().getExtraValue());
        return interval > 0 ? interval : LocStrategyConfig.getInstance().getExtraValue();
    }

    /**
     * The returned object is not validated; its fields are whatever is stored, or the
     * LocStrategyConfig default.
     */
    public static LocMultiStartStrategy getMultiStartPointStrategy(){
        return LocationUtils.getLocalValue(LOC_MULTI_START_STRATEGY, LocMultiStartStrategy.class, LocStrategyConfig.getInstance().getMultiStartStrategy());
    }

    public static LocMdapNewSwitch getLocNewSwitch() {
        return LocationUtils.getLocalValue(LOC_MDAP_NEW_SWTICH, LocMdapNewSwitch.class, LocStrategyConfig.getInstance().getNewSwitch());
    }

    public static LocPreciseMdap getLocPreciseConfig() {
        return LocationUtils.getLocalValue(LOC_PRECISE_CONFIG, LocPreciseMdap.class, LocStrategyConfig.getInstance().getPreciseMdap());
    }

}

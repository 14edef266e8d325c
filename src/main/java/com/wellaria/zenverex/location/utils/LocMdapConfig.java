/*
 * Writes each location strategy setting once through LocationUtils.putMdapValue, giving the
 * matching LocStrategyConfig value for every key. The keys are the ones LocMdapAdapterUtils later
 * reads. It then writes all the values returned by those calls into a single offline log line,
 * together with the time since boot.
 */
package com.wellaria.zenverex.location.utils;

import android.os.SystemClock;

import com.wellaria.zenverex.location.detect.HllDriftPointDetectConfig;
import com.wellaria.zenverex.location.mdap.LocPreciseMdap;

/**
 * description :上报mdap设置
 */

public class LocMdapConfig {

    /**
     * Log tag passed to locationOfflineLog in init.
     */
    public static final String TAG = "LocMdapConfig";

    /**
     * Thresholds for LocMdapAdapterUtils.isNeedMonitorReport: a report at a level is needed when
     * the stored switch is at least that level.
     */
    public static class Level {
        public static final int ZERO = 0;
        public static final int ONE = 1;
        public static final int TWO = 2;
    }

    public static void init() {
        // ret holds the report interval returned for the LBS indicator key, logged as
        // lbs_report_interval.
        int ret = LocationUtils.putMdapValue(LocMdapAdapterUtils.LBS_INDICATOR_REPORT_INTERVAL_CONFIG, Integer.class, LocStrategyConfig.getInstance().getSampleSeconds());
        int monitorReportSwitch = LocationUtils.putMdapValue(LocMdapAdapterUtils.LBS_INDICATOR_SWITCH_CONFIG, Integer.class, LocStrategyConfig.getInstance().getLocMode());
        int localCacheInterval = LocationUtils.putMdapValue(LocMdapAdapterUtils.LOC_LOCAL_CACHE_INTERVAL_CONFIG, Integer.class, LocStrategyConfig.getInstance().getTimeoutSeconds());
        int globalLbsSource = LocationUtils.putMdapValue(LocMdapAdapterUtils.GLOBAL_LOC_SOURCE_CONFIG, Integer.class, LocStrategyConfig.getInstance().getPriority());
        int locAmpSwitch = LocationUtils.putMdapValue(LocMdapAdapterUtils.SDK_LOC_SOURCE_SWITCH_CONFIG, Integer.class, LocStrategyConfig.getInstance().getStartMode());
        int locBizSwitch = LocationUtils.putMdapValue(LocMdapAdapterUtils.BIZ_LOC_SOURCE_SWITCH_CONFIG, Integer.class, LocStrategyConfig.getInstance().getStopMode());
        int locFenceSwitch = LocationUtils.putMdapValue(LocMdapAdapterUtils.LOC_FENCE_SWITCH_CONFIG, Integer.class, LocStrategyConfig.getInstance().getRetryCount());
        int locFenceInterval = LocationUtils.putMdapValue(LocMdapAdapterUtils.LOC_FENCE_FIRST_INTERVAL_CONFIG, Integer.class, LocStrategyConfig.getInstance().getIntervalSeconds());
        boolean enableAntiCheatPositioning = LocationUtils.putMdapValue(LocMdapAdapterUtils.TX_LOCATTION_ANTI_CHEAT_CONTROL_API_CONFIG, Boolean.class, LocStrategyConfig.getInstance().isDebugMode());
        // The three object results below have toString called on them in the log line, so
        // putMdapValue must return non-null for them.
        LocMdapNewSwitch locMdapNewSwitchValue = LocationUtils.putMdapValue(LocMdapAdapterUtils.LOC_MDAP_NEW_SWTICH, LocMdapNewSwitch.class, LocStrategyConfig.getInstance().getNewSwitch());
        HllDriftPointDetectConfig driftPointDetectConfig = LocationUtils.putMdapValue(LocMdapAdapterUtils.LOC_DRIFT_POINT_DETECT_CONFIG, HllDriftPointDetectConfig.class, LocStrategyConfig.getInstance().getDriftPointDetectConfig());
        LocPreciseMdap preciseMdap = LocationUtils.putMdapValue(LocMdapAdapterUtils.LOC_PRECISE_CONFIG, LocPreciseMdap.class, LocStrategyConfig.getInstance().getPreciseMdap());
        int globalGnssSource = LocationUtils.putMdapValue(LocMdapAdapterUtils.GLOBAL_GNSS_SOURCE, Integer.class, LocStrategyConfig.getInstance().getVersion());

        // The last field is SystemClock.elapsedRealtime(), the milliseconds since device boot.
        LocationUtils.locationOfflineLog(
                TAG,
                "monitor_report_new_switch=" + monitorReportSwitch +
                        ",lbs_report_interval=" + ret +
                        ",global_loc_source=" + globalLbsSource +
                        ",loc_local_cache_interval=" + localCacheInterval +
                        ",sdk_loc_source_switch=" + locAmpSwitch +
                        ",biz_loc_source_switch=" + locBizSwitch +
                        ",loc_fence_switch=" + locFenceSwitch +
                        ",loc_fence_first_interval=" + locFenceInterval +
                        ",tx_anti_cheat_positioning_control=" + enableAntiCheatPositioning +
                        ",loc_new_switch=" + locMdapNewSwitchValue.toString() +
                        ",drift_point_detect_config=" + driftPointDetectConfig.toString() +
                        ",loc_precise_config=" + preciseMdap.toString() +
                        ",global_gnss_source=" + globalGnssSource +
                        ",开机时间=" + SystemClock.elapsedRealtime()
        );
    }
}

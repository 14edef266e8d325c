/*
 * Counts location outcomes and sends them as analytics events through ReportAnalyses. Continuous
 * callback counts live in static fields and are sent from addContinuousReportCountAndSend once the
 * configured interval has passed. Single-location and interface counts are stored through
 * MapSpUtils under keys prefixed with the fid, so they outlive the process. startLbsReportRecord
 * sends and zeroes those stored counts at the start of the next session, stamps the start time and
 * opens the first continuous window, so it should run before counting begins.
 */
package com.wellaria.zenverex.location.xldriver;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.map.xlcommon.util.MapSpUtils;
import com.wellaria.zenverex.map.xlcommon.util.ReportAnalyses;

import java.util.HashMap;

/**
 * 定位指标埋点逻辑<br>
 * 单次上报和接口上报，在触发时，若存在有，则上报
 */
public class LbsIndicatorReport {
    private static final String TAG = "LbsIndicatorReport";
    /**
     * 进入 sdk 统计的 pageid
     */
    public static int PAGE_ID_SDK = 1;
    /**
     * 角色端 类型
     */
    public static String CLIENT_TYPE = "0-小拉司机端";
    /**
     * Event IDs for the continuous callback counts, the single-location counts and the interface
     * failure counts; ARGS is passed as the second argument of every ReportAnalyses.report call.
     */
    public static String LOC_CALLBACK = "loc_callback";
    public static String LOC_SUCCESS = "loc_single_success";
    public static String LOC_FAILURE = "loc_failure";
    public static String ARGS = "clientType";

    /**
     * 连续回调成功次数
     */
    public static long CONTINUOUS_SUCCESS_COUNT = 0;
    /**
     * 连续回调总次数
     */
    public static long CONTINUOUS_TOTAL_COUNT = 0;
    /**
     * 上次统计 LBS 事件的时间
     */
    public static long CONTINUOUS_LAST_TIME = 0;

    /**
     * 连续上报事件最小时间间隔，单位：毫秒
     */
    public static int CONTINUOUS_REPORT_INTERVAL = 3 * 60 * 1000;
    /**
     * 开始 LBS 事件时间
     */
    public static long LBS_START_TIME = 0;

    /**
     * Disk SP 记录需要上报的两项
     */
    public static String SINGLE_SUCCESS_COUNT ="single_success_count";
    /**
     * Like SINGLE_SUCCESS_COUNT, these are key suffixes; diskReadNumber and diskWriteNumber
     * prepend the fid, so each fid has its own counters.
     */
    public static String SINGLE_TOTAL_COUNT = "single_total_count";
    public static String INTERFACE_FAIL_COUNT = "interface_fail_count";
    public static String INTERFACE_TOTAL_COUNT = "interface_total_count";


    /**
     * Sends the in-memory counts of the current window. startTime is wall-clock time from
     * startLbsReportRecord, while the window itself is measured on elapsedRealtime.
     */
    private static void sendContinuousSuccessReport() {
        HashMap<String, Object> map = new HashMap<>(8);
        map.put("clientType", CLIENT_TYPE);
        // 连续相同定位成功次数
        map.put("successCount", CONTINUOUS_SUCCESS_COUNT);
        // 连续相同定位总次数
        map.put("allPoints", CONTINUOUS_TOTAL_COUNT);
        // 上报时间
        map.put("triggerTime", System.currentTimeMillis());
        // 进入 lbs 时间
        map.put("startTime", LBS_START_TIME);
        map.put("pageid", PAGE_ID_SDK);

        ReportAnalyses.report("base_map", ARGS, LOC_CALLBACK, map);
        printReport(LOC_CALLBACK, map);
    }

    /**
     * The counts are read from disk at send time, so the event covers everything accumulated since
     * the last reset.
     */
    public static void sendSingleSuccessReport() {
        HashMap<String, Object> map = new HashMap<>(8);
        map.put("clientType", CLIENT_TYPE);
        // 单次定位成功次数
        map.put("successCount", diskReadNumber(SINGLE_SUCCESS_COUNT,0));
        // 单次定位总次数
        map.put("allPoints", diskReadNumber(SINGLE_TOTAL_COUNT,0));
        // 上报时间
        map.put("triggerTime", System.currentTimeMillis());
        map.put("pageid", PAGE_ID_SDK);

        ReportAnalyses.report("base_map", ARGS, LOC_SUCCESS, map);
        printReport(LOC_SUCCESS, map);
    }

    public static void sendInterfaceFailReport() {
        HashMap<String, Object> map = new HashMap<>(8);
        map.put("clientType", CLIENT_TYPE);
        map.put("failPoints", diskReadNumber(INTERFACE_FAIL_COUNT,0));
        map.put("allPoints", diskReadNumber(INTERFACE_TOTAL_COUNT,0));
        map.put("triggerTime", System.currentTimeMillis());
        map.put("pageid", PAGE_ID_SDK);

        ReportAnalyses.report("base_map", ARGS, LOC_FAILURE, map);
        printReport(LOC_FAILURE, map);
    }


    /**
     * Without a fid the write is skipped, so counters are not persisted until a fid exists.
     */
    private synchronized static void diskWriteNumber(String key, int value) {

        String fid = DelegateContext.getFid();
        if (TextUtils.isEmpty(fid)) {
            LogUtils.logInfo(TAG, "diskWriteNumber fid  == null");
            return;
        }

        String newKey = fid + key;
        MapSpUtils.putIntValue(newKey,value);
        LogUtils.logError(TAG, "diskWriteNumber newKey = " + newKey + ",value = " + value, false);

    }

    /**
     * Without a fid this returns defValue, so each add method computes 1 every time and the write
     * that follows does nothing.
     */
    private synchronized static int diskReadNumber(String key, int defValue) {

        String fid = DelegateContext.getFid();
        if (TextUtils.isEmpty(fid)) {
            LogUtils.logInfo(TAG, "diskReadNumber fid  == null");
            return defValue;
        }

        String newKey = fid + key;
        int value = MapSpUtils.getIntValue(newKey,defValue);
        LogUtils.logError(TAG, "diskReadNumber newKey = " + newKey + ",value = " + value, false);
        return value;

    }

    /**
     * The configured interval is multiplied by 1000 and compared with the milliseconds of
     * elapsedRealtime since the last reset. Example: a value of 180 gives 180000 ms, so a report
     * is due 3 minutes after the window opened, provided at least one callback was counted. Before
     * any reset CONTINUOUS_LAST_TIME is 0, so the elapsed time is the time since boot.
     */
    private static boolean isSendContinuousReport() {
        int reportIntervalLimit = DelegateContext.getMarsConfig().getLocationReport()
                .getLbsIndicatorReportInterval() * 1000;
        long reportInterval = SystemClock.elapsedRealtime() - CONTINUOUS_LAST_TIME;
        boolean intervalEnough = reportInterval >= reportIntervalLimit;
        boolean isSendReport = intervalEnough && CONTINUOUS_TOTAL_COUNT != 0;
        return isSendReport;
    }

    /**
     *  进入 sdk 负责 add、send count
     */
    public static void addContinuousReportCountAndSend() {
        // A due window is sent and cleared before this call is counted, so the current callback
        // opens the next window with a total of 1.
        if (LbsIndicatorReport.isSendContinuousReport()) {
            LbsIndicatorReport.sendContinuousSuccessReport();
            LbsIndicatorReport.resetContinuousReport();
        }
        addContinuousReportTotalCount();
        LogUtils.logError(TAG, "addContinuousReportCountAndSend", false);
    }

    public static void resetContinuousReport() {
        // Restarting the clock here opens a new window for isSendContinuousReport.
        CONTINUOUS_LAST_TIME = SystemClock.elapsedRealtime();
        CONTINUOUS_SUCCESS_COUNT = 0;
        CONTINUOUS_TOTAL_COUNT = 0;
        LogUtils.logError(TAG, "resetContinuousReport", false);
    }

    public static void addContinuousReportSuccessCount() {
        CONTINUOUS_SUCCESS_COUNT += 1;
        LogUtils.logError(TAG, "addContinuousReportSuccessCount = " + CONTINUOUS_SUCCESS_COUNT, false);
    }

    public static void addContinuousReportTotalCount() {
        CONTINUOUS_TOTAL_COUNT += 1;
        LogUtils.logError(TAG, "addContinuousReportTotalCount = " + CONTINUOUS_TOTAL_COUNT, false);
    }

    public static void addSingleReportSuccessCount() {
        // Reads, increments and writes back through the two synchronized helpers.
        int count = diskReadNumber(SINGLE_SUCCESS_COUNT,0) + 1;
        diskWriteNumber(SINGLE_SUCCESS_COUNT, count);
        LogUtils.logError(TAG, "addSingleReportSuccessCount = " + count, false);
    }

    public static void addSingleReportTotalCount() {
        int count = diskReadNumber(SINGLE_TOTAL_COUNT,0) + 1;
        diskWriteNumber(SINGLE_TOTAL_COUNT,count);
        LogUtils.logError(TAG, "addSingleReportTotalCount = " + count, false);
    }

    private static void resetSingleReport() {
        diskWriteNumber(SINGLE_TOTAL_COUNT,0);
        diskWriteNumber(SINGLE_SUCCESS_COUNT,0);
        LogUtils.logError(TAG, "resetSingleReport", true);
    }

    /**
     * Only the success count decides. A stored total with zero successes is neither sent nor
     * cleared, so it keeps growing into the next session.
     */
    private static boolean isNeedSendSingleReport() {
        int count = diskReadNumber(SINGLE_SUCCESS_COUNT,0);
        LogUtils.logError(TAG, "isNeedSendSingleReport = " + count, true);
        return count != 0;
    }

    private static void resetInterfaceReport() {
        diskWriteNumber(INTERFACE_FAIL_COUNT, 0);
        diskWriteNumber(INTERFACE_TOTAL_COUNT, 0);
        LogUtils.logError(TAG, "resetInterfaceReport", true);
    }

    public static void addInterfaceFailCount() {
        int failCount = diskReadNumber(INTERFACE_FAIL_COUNT,0);
        int count = failCount + 1;
        diskWriteNumber(INTERFACE_FAIL_COUNT, count);
        LogUtils.logError(TAG, "addInterfaceFailCount = " + count, false);
    }
    public static void addInterfaceTotalCount() {
        int step = diskReadNumber(INTERFACE_TOTAL_COUNT,0);
        int count = step + 1;
        diskWriteNumber(INTERFACE_TOTAL_COUNT,count );
    }

    /**
     * Likewise only failures decide, so interface totals with no failures stay on disk.
     */
    private static boolean isNeedSendInterfaceReport() {
        int count = diskReadNumber(INTERFACE_FAIL_COUNT,0);
        LogUtils.logError(TAG, "isNeedSendInterfaceReport = " + count, true);
        return count != 0;
    }

    public static void startLbsReportRecord() {
        // The start time and the window are set first; then disk counts left from earlier sessions
        // are sent and cleared.
        LBS_START_TIME = System.currentTimeMillis();
        LbsIndicatorReport.resetContinuousReport();
        sendSingleReportAndReset();
        sendInterfaceReportAndReset();
    }

    /**
     * 若原来有在 disk 中，则及时上报
     */
    private static void sendInterfaceReportAndReset() {
        if (isNeedSendInterfaceReport()) {
            LbsIndicatorReport.sendInterfaceFailReport();
            LbsIndicatorReport.resetInterfaceReport();
        }
    }

    /**
     * 开始 LBS 流程 触发，若原来有在 disk 中，则及时上报
     */
    private static void sendSingleReportAndReset() {
        if (isNeedSendSingleReport()) {
            LbsIndicatorReport.sendSingleSuccessReport();
            LbsIndicatorReport.resetSingleReport();
        }
    }

    /**
     * Logs the same map as JSON; Gson errors are printed and swallowed so that logging does not
     * disturb the report.
     */
    private static void printReport(String eventID, HashMap<String, Object> map) {
        if (map == null) return;
        try {
            Gson gsonBuilder = new Gson();
            String value=gsonBuilder.toJson(map);
            LogUtils.logError(TAG + "||" + eventID,value , true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

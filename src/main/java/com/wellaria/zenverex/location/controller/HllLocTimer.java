/*
 * Drives two periodic main-thread timers through one static Handler: an indicator report and a
 * diagnostics log. Each start method posts its message only when none is pending, and the handler
 * re-posts after every report. Each timer therefore repeats every getLbsReportInterval() minutes
 * until stopTimer removes both and resets monitoring and drift state.
 */
package com.wellaria.zenverex.location.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellaria.zenverex.location.detect.DriftPointDetectManager;
import com.wellaria.zenverex.location.utils.LocDiagnostics;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.location.utils.LocMonitorReport;
import com.wellaria.zenverex.location.utils.LocationUtils;

public class HllLocTimer {

    /**
     * Dispatch runs the report first and then re-arms through the start method. The log timer
     * re-checks its switch on each cycle, so turning the switch off ends the repetition.
     */
    private static final Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case INDICATOR_REPORT:
                    LocMonitorReport.reportLocIndicator();
                    startTimer();
                    break;
                case PRINT_LOG_INTERVAL:
                    LocDiagnostics.getInstance().reportDiagnostics();
                    startLogTimer();
                    break;
            }
        }
    };

    private static final int INDICATOR_REPORT = 0x789;
    private static final int PRINT_LOG_INTERVAL = 0x790;

    private static final String TAG = "HllLocTimer";
    // 首次打印日志
    private static volatile boolean isInitialLogPrinted;

    /**
     * True only while an indicator message is queued. DefaultLocationListener uses this to decide
     * whether fixes feed drift detection.
     */
    public static boolean isTimerRunning() {
        return MAIN_THREAD_HANDLER.hasMessages(INDICATOR_REPORT);
    }


    public static void startLogTimer() {
        if (!LocMdapAdapterUtils.getLocNewSwitch().isUseWifiScanLog()) {
            return;
        }
        if (!MAIN_THREAD_HANDLER.hasMessages(PRINT_LOG_INTERVAL)) {
            LocationUtils.locationOfflineLog(TAG, "log start timer");
            // The first start in the process also reports diagnostics at once. stopTimer does not
            // clear this flag, so later sessions wait a full interval for their first report.
            if (!isInitialLogPrinted) {
                //启动定为首次同时启动定时器
                LocDiagnostics.getInstance().reportDiagnostics();
                isInitialLogPrinted = true;
            }

            MAIN_THREAD_HANDLER.sendEmptyMessageDelayed(PRINT_LOG_INTERVAL,
                    LocMdapAdapterUtils.getLbsReportInterval() * 60L * 1000L);
        }
    }

    public static void startTimer() {
        if (!MAIN_THREAD_HANDLER.hasMessages(INDICATOR_REPORT)) {
            LocationUtils.locationOfflineLog(TAG, "location start timer");
            MAIN_THREAD_HANDLER.sendEmptyMessageDelayed(INDICATOR_REPORT,
                    LocMdapAdapterUtils.getLbsReportInterval() * 60L * 1000L);
        }
    }

    public static void stopTimer() {
        if (MAIN_THREAD_HANDLER.hasMessages(INDICATOR_REPORT)) {
            LocationUtils.locationOfflineLog(TAG, "location stop timer");
            MAIN_THREAD_HANDLER.removeMessages(INDICATOR_REPORT);
        }
        if (MAIN_THREAD_HANDLER.hasMessages(PRINT_LOG_INTERVAL)) {
            LocationUtils.locationOfflineLog(TAG, "log stop timer");
            MAIN_THREAD_HANDLER.removeMessages(PRINT_LOG_INTERVAL);
        }
        LocMonitorReport.reset();
        DriftPointDetectManager.getInstance().reset();
    }
}

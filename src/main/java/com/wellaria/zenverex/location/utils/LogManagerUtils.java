/*
 * Eager singleton that logs location diagnostics on a ThreadUtil background task. The task runs
 * the two LocUtils Wi-Fi checks, then asynchronously checks fine-location access and logs that
 * result together with the background-location permission.
 */
package com.wellaria.zenverex.location.utils;

import com.wellaria.zenverex.location.detect.FineLocationDetect;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

public class LogManagerUtils {

    private static final String TAG = "LogManagerUtils";

    private static final LogManagerUtils INSTANCE = new LogManagerUtils();

    private LogManagerUtils() {
    }

    public static LogManagerUtils getInstance() {
        return INSTANCE;
    }

    public void printLog() {
        // Any exception from the checks is caught inside the task and printed, so it never reaches
        // the caller of printLog.
        ThreadUtil.getInstance().execute(() -> {
            try {
                LocUtils.wifiScanDetect();
                LocUtils.wifiListenerCount();
                FineLocationDetect.checkFineLocation((FineLocationDetect.FineLocationCallback) isFineLocation -> LogUtils.logInfo(TAG, "[定位权限]精确位置:" + isFineLocation + "，后台定位权限:" + LocUtils.checkBackgroundLocationPermission(), true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

}

/*
 * Writes a diagnostic snapshot to the offline log off the caller's thread. reportDiagnostics
 * queues logDiagnostics on ThreadUtil's single worker, which runs the wifi scan and listener-count
 * checks and then logs fine-location, permission and location-service status.
 */
package com.wellaria.zenverex.location.utils;

import com.wellaria.zenverex.location.detect.FineLocationDetect;

public class LocDiagnostics {
    public static LocDiagnostics getInstance() {
        return instance;
    }

    private static final LocDiagnostics instance = new LocDiagnostics();

    private LocDiagnostics() {

    }

    public void reportDiagnostics() {
        ThreadUtil.getInstance().execute(() -> {
            logDiagnostics();
        });
    }

    private static void logDiagnostics() {
        // An exception from any step is printed and dropped, so the remaining steps are skipped.
        try {
            LocationUtils.wifiScanDetect();
            LocationUtils.locationListenerCount();

            LocationUtils.locationOfflineLog("LogManagerUtils",
                    "[定位权限]精确位置：" + FineLocationDetect.detectFineLocationStatus()
                            + "，基础定位权限：" + LocationUtils.checkPermissionStatus()
                            + ",定位服务：" + LocationUtils.checkLocationServiceEnable());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

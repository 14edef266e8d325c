/*
 * Default reaction to controller events: per-type timeouts, timers, drift detection and monitoring
 * reports. A client start schedules the timeout for its location type, and a stop, failure or fix
 * resets it. A request start begins the indicator and log timers. Whether the indicator timer is
 * pending decides if client fixes feed drift detection and the backup trigger.
 */
package com.wellaria.zenverex.location.backup;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.controller.ClientRequest;
import com.wellaria.zenverex.location.controller.GlobalLocationClient;
import com.wellaria.zenverex.location.controller.HllLocTimer;
import com.wellaria.zenverex.location.detect.DriftPointDetectManager;
import com.wellaria.zenverex.location.utils.LocDetectReporter;
import com.wellaria.zenverex.location.utils.LocMonitorReport;
import com.wellaria.zenverex.location.utils.LocTimeoutMonitor;
import com.wellaria.zenverex.location.utils.LocationUtils;

/**
 * <p>Desc: 主动获取定位的状态回调监听</>
 */
public class DefaultLocationListener implements LocationControllerListener {

    @Override
    public void onLocationStopped(GlobalLocationClient client) {
        LocTimeoutMonitor.resetTimeout(client.getLocType());
    }

    @Override
    public void onLocationStarted(GlobalLocationClient client) {
        // A client without an option gets no timeout scheduled, though stop, failure and update
        // still reset it.
        if (client.getClientOption() != null) {
            LocTimeoutMonitor.scheduleTimeout(client.getLocType());
        }
    }

    @Override
    public void onLocationFailed(GlobalLocationClient client) {
        LocTimeoutMonitor.resetTimeout(client.getLocType());
    }

    @Override
    public void onLocationUpdated(GlobalLocationClient client, HLLLocation location, boolean firstLoc) {
        LocTimeoutMonitor.resetTimeout(client.getLocType());
        // Drift detection and the backup trigger see fixes only while an indicator message is
        // pending. That is after a request start and before HllLocTimer.stopTimer.
        if (HllLocTimer.isTimerRunning()) {
            DriftPointDetectManager.getInstance().addLocation(location);
            BackupTrigger.handleLocation(location, firstLoc);
        }
    }

    @Override
    public void onLocationStarted(ClientRequest request) {
        // The start report is sent only for a request that is not yet active and has an option.
        // The timers below start either way, and starting them again does nothing while they are
        // pending.
        if (!request.isActive() && request.getOption() != null) {
            LocMonitorReport.onStartLocation(request.getOption().getLocScene());
        }

        LocDetectReporter.ensureLocScene(request.getOption());
        HllLocTimer.startTimer();
        HllLocTimer.startLogTimer();
    }

    @Override
    public void onLocationUpdated(ClientRequest request, HLLLocation location, boolean firstLoc) {
        int clientId = request.getClientId();
        HLLLocationClientOption option = request.getOption();
        // Without an option there is no scene to report, so the fix is neither reported nor
        // recorded.
        if (option == null) {
            return;
        }
        String scene = request.getOption().getLocScene();
        LocMonitorReport.onLocationCallback(clientId, option, scene, location, firstLoc, request.getLastLocationTime());
        LocDetectReporter.recordLocation(clientId, scene, location);
        // firstLoc adds one extra log line for the request's first fix.
        if (firstLoc) {
            LocationUtils.printFirstLog(location, scene);
        }
    }
}

package com.wp.apmNetwork;

import android.net.TrafficStats;
import android.os.Process;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.data.beans.Uploadable;
import com.wp.apmCommon.data.strategy.UploadStrategy;
import com.wp.apmCommon.upload.ApmUploadManager;
import com.wp.apmCommon.utils.GsonUtil;
import com.wp.apmCommon.utils.IdUtil;
import com.wp.apmCommon.utils.TimeUtil;

import java.io.File;
import java.util.Map;

/**
 * Traffic monitor: every interval, the bytes this app received and sent since the last sample.
 */
public class ApmNetworkModule {
    private final int interval;
    private long lastRx = -1;
    private long lastTx = -1;

    public ApmNetworkModule(int trafficSwitch, boolean autoTrace, int validDays, int interval) {
        this.interval = interval > 0 ? interval : 5 * 60 * 1000;
        if (trafficSwitch == 1 && autoTrace) {
            ApmCommonManager.getInstance().getExecutor().post(this::sample);
        }
    }

    private void sample() {
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        if (lastRx >= 0 && rx >= lastRx && tx >= lastTx && ApmCommonManager.getInstance().getUploadManager() != null) {
            TrafficInfo info = new TrafficInfo(rx - lastRx, tx - lastTx, ApmCommonManager.getInstance().isForeground() ? 1 : 2);
            if (ApmCommonManager.getInstance().getCallback() != null) {
                info.extra = ApmCommonManager.getInstance().getCallback().onCallbackTrafficInfo(GsonUtil.toJson(info));
            }
            ApmCommonManager.getInstance().getUploadManager().upload2(UploadStrategy.Cumulative, ApmUploadManager.UploadDataType.TRAFFIC, info);
        }
        lastRx = rx;
        lastTx = tx;
        ApmCommonManager.getInstance().getExecutor().postDelayed(this::sample, interval);
    }

    static class TrafficInfo extends Uploadable {
        final String metricId = IdUtil.generateId();
        final long metricTime = TimeUtil.currentTime();
        final long rxBytes;
        final long txBytes;
        final int runStatus;
        String extra;

        TrafficInfo(long rxBytes, long txBytes, int runStatus) {
            this.rxBytes = rxBytes;
            this.txBytes = txBytes;
            this.runStatus = runStatus;
        }

        @Override
        public boolean isValid() {
            return rxBytes + txBytes > 0;
        }

        @Override
        public Map<String, String> assembleOssContentMap() {
            return null;
        }

        @Override
        public Map<String, File> assembleOssFileMap() {
            return null;
        }
    }
}

/*
 * Holds shared settings for location collection and reporting in one lazily created instance
 * reached through getInstance. Each field starts with a default: upload and collect intervals of
 * 10, a WiFi interval of 30, a reset click interval of 5, a report total of 100 and reporting off.
 * Some setters ignore out-of-range values and keep the previous one, while others store whatever
 * they are given.
 */
package com.wellaria.zenverex.location.collect;

public class GlobalConfigCenter {

    private static GlobalConfigCenter globalConfigCenter;

    private GlobalConfigCenter() {

    }

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static GlobalConfigCenter getInstance(){
        if (globalConfigCenter == null){
            globalConfigCenter = new GlobalConfigCenter();
        }
        return globalConfigCenter;
    }

    //最小重置点击间隔
    private static final int DEFAULT_RESET_CLICK_INTERVAL = 5;
    private int mResetClickInterval = DEFAULT_RESET_CLICK_INTERVAL;

    //是否只在顶层上报轨迹
    private boolean isOnlyFrontReport = false;

    //默认上传间隔
    private int mUploadInterval = DEFAULT_COLLECT_TIME;
    /**
     * This constant is used above for mUploadInterval. As a compile-time constant it is already 10
     * when the instance fields initialize.
     */
    private static final int DEFAULT_COLLECT_TIME = 10;

    //默认采集间隔
    private int mCollectInterval = DEFAULT_COLLECT_TIME;
    private static final int MIN_COLLECT_TIME = 1;

    //默认WIFI上报间隔
    private int mWifiCollectInterval = 30;


    //默认不允许上报
    private boolean isReportEnable = false;

    //默认上报总数目
    private int mReportTotal = 100;

    //分发延迟时间（单位：秒）
    private int mBatchUploadDelayTime = 0;

    public boolean isOnlyFrontReport() {
        return isOnlyFrontReport;
    }

    public void setOnlyFrontReport(boolean onlyFrontReport) {
        isOnlyFrontReport = onlyFrontReport;
    }

    public int getUploadInterval() {
        return mUploadInterval;
    }

    public void setUploadInterval(int interval) {
        // A zero or negative interval is ignored and the previous value stays.
        if (interval > 0)
            mUploadInterval = interval;
    }

    public int getCollectInterval() {
        return mCollectInterval;
    }

    public void setCollectInterval(int interval) {
        // Values below 1 are ignored, so the collect interval never drops under MIN_COLLECT_TIME
        // through this setter.
        if (interval >= MIN_COLLECT_TIME)
            mCollectInterval = interval;
    }

    public int getResetClickInterval() {
        return mResetClickInterval;
    }

    public void setResetClickInterval(int resetClickInterval) {
        // Values under 5 are ignored; for example, 3 keeps the current interval.
        if (resetClickInterval >= DEFAULT_RESET_CLICK_INTERVAL) {
            mResetClickInterval = resetClickInterval;
        }
    }

    public int getWifiCollectInterval() {
        return mWifiCollectInterval;
    }

    public void setWifiCollectInterval(int wifiCollectInterval) {
        // Stored as given, with no range check.
        mWifiCollectInterval = wifiCollectInterval;
    }

    public boolean isReportEnable() {
        return isReportEnable;
    }

    public void setReportEnable(int reportEnable) {
        // Only 1 enables reporting; any other value, such as 2, disables it.
        isReportEnable = reportEnable == 1;
    }

    public int getReportTotal() {
        return mReportTotal;
    }

    public void setReportTotal(int reportTotal) {
        this.mReportTotal = reportTotal;
    }

    /**
     * Stored unchanged in seconds, with no range check.
     */
    public void setBatchUploadDelaySeconds(int delaySeconds) {
        mBatchUploadDelayTime = delaySeconds;
    }

    public int getBatchUploadDelayTime() {
        return mBatchUploadDelayTime;
    }
}

/*
 * Tallies location points and sorts each one by its reported accuracy and by its estimated speed
 * from the previous valid point, using thresholds from a drift config that is read once when this
 * class is built. addLocationPoint feeds the counters, reportIndicator turns them into one report
 * with an alarm flag and then clears them, and reset clears them without reporting. Every counter
 * change runs inside a task handed to ThreadUtil's executor, and each public entry point first
 * checks the detect switch on the caller's thread. mLastLocation is never cleared by resetCount,
 * so the speed estimate carries across reports.
 */
package com.wellaria.zenverex.location.detect;

import android.text.TextUtils;

import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.location.monitor.LocMonitorReport;
import com.wellaria.zenverex.location.utils.LocUtils;
import com.wellaria.zenverex.location.utils.LocationMdapConfig;
import com.wellaria.zenverex.location.utils.ThreadUtil;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.model.MapOnlineConfig;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.map.xlcommon.util.ReportAnalyses;

import java.util.HashMap;

/**
 * 漂移点检测
 */
public class HllDriftPointDetectManager {
    private static final String TAG = "HllDriftDetectManager";
    /**
     * Eager singleton; mConfig is assigned only in the constructor, so a drift config cached after
     * this class loads is not picked up here.
     */
    private static final HllDriftPointDetectManager INSTANCE = new HllDriftPointDetectManager();

    /**
     * Counts only points whose lon/lat pass the validity check; it is the denominator of the drift
     * ratio in reportIndicator.
     */
    private long mTotalPointCount = 0;//总定位点数
    /**
     * The three drift counters are exclusive for a non-first point: accuracy only when the speed
     * is within the drift speed and the accuracy is over the limit, interval when the speed is
     * over and the accuracy is within, and both when both are over. A first point can only reach
     * the accuracy counter.
     */
    private long mAccuracyDriftPointCount = 0;//精度相关点偏移计数
    private long mIntervalDriftPointCount = 0;//间隔相关点计偏移数
    private long mAccuracyIntervalDriftPointCount = 0;//精度+间隔相关点计偏移数
    /**
     * The three abnormal counters use their own precision and speed thresholds and are exclusive:
     * a point over both counts only in mAbnormalPrecisionSpeedCount.
     */
    private long mAbnormalPrecisionCount = 0; //只有精度异常的计数
    private long mAbnormalSpeedCount = 0; //只有速度异常的计数
    private long mAbnormalPrecisionSpeedCount = 0;//精度+速度均异常的计数

    /**
     * Previous valid point, the baseline for the next speed estimate.
     */
    private HLLLocation mLastLocation;
    private MapOnlineConfig.HllDriftPointDetectConfig mConfig;


    private HllDriftPointDetectManager() {
        mConfig = LocationMdapConfig.getCacheDriftConfig();
    }

    public static HllDriftPointDetectManager getInstance() {
        return INSTANCE;
    }

    /**
     * The switch is tested on the caller's thread, and the classification runs later on the
     * executor, so a null or invalid location is only rejected there.
     */
    public void addLocationPoint(final HLLLocation location) {
        if (!isHitLocDriftDetectSwitch()) {
            return;
        }
        ThreadUtil.getInstance().execute(() -> {
            // Invalid points return before anything changes, so they neither count toward the
            // total nor become the baseline.
            if (LocUtils.checkLonLatInvalid(location)) {
                return;
            }
            mTotalPointCount++;
            // With no predecessor there is no speed, so only the accuracy thresholds are applied.
            if (mLastLocation == null) {
                if (location.getAccuracy() > mConfig.getLocAccuracyLimit()) {
                    mAccuracyDriftPointCount++;
                }
                if (location.getAccuracy() > mConfig.getDriftPointAbnormalPrecision()) {
                    mAbnormalPrecisionCount++;
                }
                mLastLocation = location;
                LogUtils.logInfo(TAG, "totalPointCount=" + mTotalPointCount + ", accuracyDriftPointCount="
                        + mAccuracyDriftPointCount + ", intervalDriftPointCount=" + mIntervalDriftPointCount
                        + ", accuracyIntervalDriftPointCount=" + mAccuracyIntervalDriftPointCount
                        + ",only_abnormal_precision_count=" + mAbnormalPrecisionCount
                        + ",only_abnormal_speed_count=" + mAbnormalSpeedCount);
                return;
            }
            double driftSpeed = getEstimateSpeed(mLastLocation, location);
            // With a drift speed of 50 and an accuracy limit of 100, a point estimated at 80 with
            // accuracy 30 counts as interval drift, and the same point with accuracy 120 counts as
            // accuracy plus interval drift.
            if (driftSpeed > mConfig.getDriftPointSpeed()) {
                if (location.getAccuracy() > mConfig.getLocAccuracyLimit()) {
                    mAccuracyIntervalDriftPointCount++;
                } else {
                    mIntervalDriftPointCount++;
                }
            } else if (location.getAccuracy() > mConfig.getLocAccuracyLimit()) {
                mAccuracyDriftPointCount++;
            }
            if (location.getAccuracy() > mConfig.getDriftPointAbnormalPrecision() &&
                    driftSpeed > mConfig.getDriftPointAbnormalSpeed()) {
                mAbnormalPrecisionSpeedCount++;
            } else {
                if (location.getAccuracy() > mConfig.getDriftPointAbnormalPrecision()) {
                    mAbnormalPrecisionCount++;
                }
                if (driftSpeed > mConfig.getDriftPointAbnormalSpeed()) {
                    mAbnormalSpeedCount++;
                }
            }
            // The current point becomes the baseline even when it was flagged, so the next point's
            // speed is measured from it.
            mLastLocation = location;
            LogUtils.logInfo(TAG, "totalPointCount=" + mTotalPointCount + ", accuracyDriftPointCount="
                    + mAccuracyDriftPointCount + ", intervalDriftPointCount=" + mIntervalDriftPointCount
                    + ", accuracyIntervalDriftPointCount=" + mAccuracyIntervalDriftPointCount
                    + ",only_abnormal_precision_count=" + mAbnormalPrecisionCount
                    + ",only_abnormal_speed_count=" + mAbnormalSpeedCount
                    + ",abnormal_precision_speed_count=" + mAbnormalPrecisionSpeedCount);
        });
    }


    public void reportIndicator() {
        if (!isHitLocDriftDetectSwitch()) {
            return;
        }
        ThreadUtil.getInstance().execute(() -> {
            // No valid point since the last reset means nothing is reported and the counters stay
            // as they are.
            if (mTotalPointCount == 0) {
                LogUtils.logInfo(TAG, "No anchor point callback, no need to report this time", true);
                return;
            }
            // -1 marks that no alarm was evaluated because alarmsType is negative; otherwise the
            // flag is 0 or 1.
            int alarms = -1;
            long driftPointCount = 0;
            if (mConfig.getAlarmsType() >= 0) {
                driftPointCount = getDriftPointCount(mConfig.getAlarmsType());
                // Example: 30 drift points out of 200 give a ratio of 0.15, and the alarm is 1
                // only if 200 reaches the total point limit and 0.15 reaches the rate alarm.
                float driftRatio = (float) driftPointCount / mTotalPointCount;
                alarms = (mTotalPointCount >= mConfig.getTotalPointCountLimit() && driftRatio >= mConfig.getDriftPointRateAlarm()) ? 1 : 0;
            }
            HashMap<String, Object> params = new HashMap<>(12);
            params.put("interval_drift_point_count", mIntervalDriftPointCount);
            params.put("accuracy_drift_point_count", mAccuracyDriftPointCount);
            params.put("accuracy_interval_drift_point_count", mAccuracyIntervalDriftPointCount);
            params.put("drift_point_count", driftPointCount);
            params.put("total_point_count", mTotalPointCount);
            params.put("abnormal_precision_speed_count", mAbnormalPrecisionSpeedCount);
            params.put("abnormal_precision_count", mAbnormalPrecisionCount);
            params.put("abnormal_speed_count", mAbnormalSpeedCount);
            params.put("driver_fid", TextUtils.isEmpty(String.valueOf(DelegateContext.getFid())) ?
                    "" : DelegateContext.getFid());
            params.put("is_alarms", alarms);
            params.put("version", mConfig.getVersion());
            // The analytics report is gated by the monitor flag, but printReport below runs every
            // time.
            if (LocationMdapConfig.getLocValue().isNeedMonitorReport()) {
                ReportAnalyses.report("base_map", String.valueOf(DelegateContext.getBizType()),
                        "loc_drift_point_detect", params);
            }
            LocMonitorReport.printReport("loc_drift_point_detect", params);
            // Clearing after the report makes each report cover only the points since the previous
            // report or reset.
            resetCount();
        });

    }

    /**
     * 重置本次漂移点检测结果
     */
    public void reset() {
        // With the switch off the counters are left as they were.
        if (!isHitLocDriftDetectSwitch()) {
            return;
        }
        ThreadUtil.getInstance().execute(this::resetCount);
    }

    private void resetCount() {
        mTotalPointCount = 0;
        mIntervalDriftPointCount = 0;
        mAccuracyDriftPointCount = 0;
        mAccuracyIntervalDriftPointCount = 0;
        mAbnormalPrecisionSpeedCount = 0;
        mAbnormalPrecisionCount = 0;
        mAbnormalSpeedCount = 0;
    }

    private boolean isHitLocDriftDetectSwitch() {
        return mConfig != null && mConfig.getDriftPointDetectSwitch();
    }

    /**
     * Divides the line distance in metres by the time difference of the two fixes; equal
     * timestamps return 0 instead of dividing by zero, and a current fix older than the previous
     * one gives a negative speed.
     */
    private double getEstimateSpeed(HLLLocation pre, HLLLocation current) {
        //米
        double distance = LocUtils.calculateLineDistance(pre, current);
        double speed = 0;
        if (pre.getTime() != current.getTime()) {
            speed = distance / (current.getTime() - pre.getTime());
        }
        return speed;
    }

    /**
     * Type 3 sums all three drift counters; any type other than 0 to 3 gives a count of 0, so the
     * ratio is 0.
     */
    private long getDriftPointCount(int alarmType) {
        switch (alarmType) {
            case 0:
                return mAccuracyDriftPointCount;
            case 1:
                return mIntervalDriftPointCount;
            case 2:
                return mAccuracyIntervalDriftPointCount;
            case 3:
                return mAccuracyDriftPointCount + mIntervalDriftPointCount + mAccuracyIntervalDriftPointCount;
        }
        return 0;
    }

}

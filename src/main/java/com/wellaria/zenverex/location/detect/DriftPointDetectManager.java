/*
 * Counts location drift per location source and reports the totals as one event. addLocation
 * queues each fix on ThreadUtil's executor, where detectDrift compares it with the previous fix
 * from the same source and raises the counters. report queues reportDriftStats, which builds the
 * event, sends it or only logs it, then clears the counters. reset clears them without reporting.
 * The counters and the per-source last fixes are shared by every call. If the config is not loaded
 * or its switch is not 1, all three public calls do nothing.
 */
package com.wellaria.zenverex.location.detect;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.location.utils.LocMonitorReport;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.location.utils.ThreadUtil;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * 定位漂移点检测
 * */
public class DriftPointDetectManager {

    /**
     * Last accepted fix for each location source, so fixes from different sources are never
     * compared with each other for speed.
     */
    private static final Hashtable<Integer, HLLLocation> lastLocations = new Hashtable<>();
    private HllDriftPointDetectConfig config;
    /**
     * Drift events per speed bucket, keyed by the bucket name from
     * LocationUtils.getDriftSpeedDistribution. Cleared with the other counters.
     */
    private static final Hashtable<String, Long> driftSpeedCounts = new Hashtable<>();
    /**
     * Counts every fix with valid coordinates since the last reset, including the first fix of
     * each source. It is the denominator of the drift rate in reportDriftStats.
     */
    private long totalPointCount = 0;
    private long accuracyDriftCount = 0;//精度大于阈值漂移
    private long intervalDriftCount = 0;//相邻点速度大于阈值漂移
    private long accuracyIntervalDriftCount = 0;//上面两者都有
    private long abnormalPrecisionCount = 0;//精度大于异常阈值
    private long abnormalPrecisionSpeedCount = 0;//精度大于异常阈值，且速度大于异常阈值
    private long abnormalSpeedCount = 0;//相邻点速度大于异常阈值，精度未超异常阈值
    private long allAccNormalAbnormalSpeedCount = 0;//精度都小于阈值，速度大于异常速度
    /**
     * Created eagerly, so the config is loaded once when the class is first used and is never
     * reloaded.
     */
    private static final DriftPointDetectManager instance = new DriftPointDetectManager();
    private DriftPointDetectManager() {
        try {
            // If loading fails, config stays null and isEnabled returns false for the life of the
            // process.
            config = LocMdapAdapterUtils.getDriftPointDetectConfig();
        } catch (Exception e) {
            e.printStackTrace();
            LocationUtils.locationOfflineLog("HllDriftDetectManager", "SingleThreadPool or Config load error");
        }
    }

    public static DriftPointDetectManager getInstance() {
        return instance;
    }

    /**
     * For each fix, at most one of accuracyDriftCount, intervalDriftCount and
     * accuracyIntervalDriftCount goes up. The abnormal counters are checked on their own.
     */
    private void detectDrift(HLLLocation location){
        // Invalid fixes are dropped before counting, so they neither add to the total nor replace
        // the source's last fix.
        if (LocationUtils.checkLonLatInvalid(location)){
            return;
        }
        totalPointCount++;
        HLLLocation lastLocation = lastLocations.get(location.getLocSource());
        int accuracyLimit = config.getLocAccuracyLimit();
        // The first fix from a source has no speed, so only its accuracy can be counted.
        if (lastLocation == null){
            if (location.getAccuracy() > accuracyLimit) {
                accuracyDriftCount++;
            }
            if (location.getAccuracy() > config.getDriftPointAbnormalPrecision()) {
                abnormalPrecisionCount++;
            }
            lastLocations.put(location.getLocSource(), location);
            return;
        }
        // Example: the last fix is 300 m away and 10000 ms older, so 300 / 10000 * 1000 = 30 m/s.
        double speed = calculateSpeed(lastLocation, location);
        // Speed drift wins over accuracy drift: a fast, inaccurate fix counts only as
        // accuracyIntervalDriftCount.
        if (speed > config.getDriftPointSpeed()) {
            recordSpeedDistribution(speed);
            if (location.getAccuracy() > accuracyLimit) {
                accuracyIntervalDriftCount++;
            } else {
                intervalDriftCount++;
            }
        } else if (location.getAccuracy() > accuracyLimit) {
            // Reached only when the speed is within the drift limit, so the fix counts as accuracy
            // drift alone.
            accuracyDriftCount++;
        }
        // A fix over both abnormal limits counts only in abnormalPrecisionSpeedCount. The else
        // branch counts a fix that is over only one of them.
        if (location.getAccuracy() > config.getDriftPointAbnormalPrecision() && speed > config.getDriftPointAbnormalSpeed()) {
            abnormalPrecisionSpeedCount++;
        } else {
            if (location.getAccuracy() > config.getDriftPointAbnormalPrecision()) {
                abnormalPrecisionCount++;
            }
            if (speed > config.getDriftPointAbnormalSpeed()) {
                abnormalSpeedCount++;
                logAbnormalSpeed(location, lastLocation);
                // Uses the normal accuracy limit, not the abnormal one, for both the previous and
                // the current fix.
                if (lastLocation.getAccuracy() <= accuracyLimit && location.getAccuracy() <= accuracyLimit) {//两个点都小于精度阈值
                    allAccNormalAbnormalSpeedCount++;
                }
            }
        }
        // Stored whether or not the fix drifted, so the next speed is measured from this fix.
        lastLocations.put(location.getLocSource(), location);
    }

    private void reportDriftStats() {
        // No fixes means nothing to report. The counters are not reset here, but they can only
        // hold zeros.
        if (totalPointCount == 0) {
            LocationUtils.locationOfflineLog("HllDriftDetectManager", "No anchor point callback, no need to report this time");
            return;
        }
        String fid = BaseDelegateManager.getInstance().getFid();
        long detectCount = 0;
        // With alarms configured, the value is 0 or 1. It stays -1 only when the alarm type is
        // negative.
        int isAlarms = -1;//-1：未配置告警类型，1：漂移率超过阈值
        if (config.getAlarmsType() >= 0){
            detectCount = selectCount(config.getAlarmsType());
            // The float cast avoids integer division. Example: type 3 with counts 5, 3 and 2 gives
            // 10 / 200 = 0.05. The alarm fires if the rate threshold is at most 0.05 and the point
            // limit is at most 200.
            if (totalPointCount >= config.getTotalPointCountLimit() && (float)detectCount / totalPointCount >= config.getDriftPointRateAlarm()){
                isAlarms = 1;
            } else {
                isAlarms = 0;
            }
        }
        HashMap<String,Object> params = new HashMap<>(12);
        params.put("interval_drift_point_count", intervalDriftCount);
        params.put("accuracy_drift_point_count", accuracyDriftCount);
        params.put("accuracy_interval_drift_point_count", accuracyIntervalDriftCount);
        params.put("drift_point_count", detectCount);
        params.put("total_point_count", totalPointCount);
        params.put("abnormal_precision_speed_count", abnormalPrecisionSpeedCount);
        params.put("abnormal_precision_count", abnormalPrecisionCount);
        params.put("abnormal_speed_count", abnormalSpeedCount);
        params.put("all_acc_normal_abnormal_speed_count", allAccNormalAbnormalSpeedCount);
        params.put("driver_fid", TextUtils.isEmpty(fid) ? "" : fid);
        params.put("is_alarms", isAlarms);
        params.put("version", config.getVersion());
        // Each speed bucket becomes an extra top-level entry next to the fixed keys.
        putSpeedDistribution(params);
        // Without abnormal speed fixes, and when isNeedMonitorReport(2) is false, the data only
        // goes to the offline log. Otherwise it goes through LocMonitorReport.
        if (!LocMdapAdapterUtils.isNeedMonitorReport(2) && abnormalSpeedCount+abnormalPrecisionSpeedCount == 0){
            LocationUtils.locationOfflineLog("loc_drift_point_detect", new Gson().toJson(params));
        }else {
            LocMonitorReport.sensorsReport("loc_drift_point_detect", params);
        }
        // Counters are cleared only after a report is built. The per-source last fixes are kept,
        // so the next period's first fix is compared with this period's last one.
        resetCounters();
    }

    /**
     * Leaves lastLocations as they are, so only the counts start over.
     */
    private void resetCounters(){
        totalPointCount = 0;
        intervalDriftCount = 0;
        accuracyDriftCount = 0;
        accuracyIntervalDriftCount = 0;
        abnormalPrecisionSpeedCount = 0;
        abnormalPrecisionCount = 0;
        abnormalSpeedCount = 0;
        allAccNormalAbnormalSpeedCount = 0;
        driftSpeedCounts.clear();
    }

    //重置统计数据
    public void reset(){
        // Like report and addLocation, it does nothing when disabled and otherwise runs the work
        // on ThreadUtil's executor.
        if (!isEnabled()){
            return;
        }
        ThreadUtil.getInstance().execute(this::resetCounters);
    }

    /**
     * 上报检测结果并且重置参数
     * */
    public void report(){
        // Reporting runs on the same executor as detectDrift and reads the counters there.
        if (!isEnabled()){
            return;
        }
        ThreadUtil.getInstance().execute(this::reportDriftStats);
    }

    public void addLocation(HLLLocation location){
        if (!isEnabled()){
            return;
        }
        // Each fix is captured in the lambda and processed later on the executor.
        ThreadUtil.getInstance().execute(() -> detectDrift(location));
    }

    /**
     * 计算两个点之间的移动速度（米/秒）
     *
     * @param loc1 第一个定位点
     * @param loc2 第二个定位点
     * @return 移动速度（米/秒），如果时间相同返回0
     */
    private double calculateSpeed(HLLLocation loc1, HLLLocation loc2) {
        /// 确保使用相同的坐标系统
        HLLLocation anotherPoint = loc2;
        // loc2 is converted to loc1's coordinate type so both points are measured in the same
        // system.
        if (loc1.getCoordType() != loc2.getCoordType()){
            anotherPoint = LocationUtils.convertHllLocationCoordType(loc1.getCoordType(), loc2);
        }
        double distance = LocationUtils.calculateLineDistance(loc1, anotherPoint);
        // 检查时间戳是否有效以防止除零
        if (anotherPoint.getTime() != loc1.getTime()) {
            // 移动速度 (米/秒)
            return distance / (anotherPoint.getTime() - loc1.getTime()) * 1000.0;
        }
        // 时间戳相同则无法计算速度
        return 0;
    }

    /**
     * 0, 1 and 2 select one of the three exclusive drift counters, and 3 sums them. Any other
     * value gives 0.
     */
    private long selectCount(int alarmsType){
        switch (alarmsType){
            case 0:
                return accuracyDriftCount;
            case 1:
                return intervalDriftCount;
            case 2:
                return accuracyIntervalDriftCount;
            case 3:
                return intervalDriftCount+accuracyDriftCount+accuracyIntervalDriftCount;
            default:
                break;
        }
        return 0;
    }

    private static void recordSpeedDistribution(double speed){
        String distributionKey = LocationUtils.getDriftSpeedDistribution(speed);
        // An empty bucket name means the speed is not counted in any bucket.
        if (!TextUtils.isEmpty(distributionKey)){
            Long count = driftSpeedCounts.get(distributionKey);
            if (count == null){
                count = 0L;
            }
            count++;
            driftSpeedCounts.put(distributionKey, count);
        }
    }

    private static void putSpeedDistribution(HashMap<String,Object> params){
        if (!driftSpeedCounts.isEmpty()){
            for (String key : driftSpeedCounts.keySet()){
                if (TextUtils.isEmpty(key)){
                    continue;
                }
                // Keys come from the same table that is iterated, so every get here finds a count.
                params.put(key,driftSpeedCounts.get(key));
            }
        }
    }

    /**
     * Writes the previous and current fix, with coordinates, accuracy and time, to the offline log
     * for a fix counted as abnormal speed.
     */
    private void logAbnormalSpeed(HLLLocation loiCur, HLLLocation locPri){
        StringBuilder builder = new StringBuilder();
        builder.append("【异常速度定位点】").append("\n");
        builder.append("上一个点：纬度=").append(locPri.getLatitude())
                .append("，经度=").append(locPri.getLongitude())
                .append("，精度=").append(locPri.getAccuracy())
                .append("，时间=").append(locPri.getTime()).append("\n");
        builder.append("当前点：纬度=").append(loiCur.getLatitude())
                .append("，经度=").append(loiCur.getLongitude())
                .append("，精度=").append(loiCur.getAccuracy())
                .append("，时间=").append(loiCur.getTime()).append("\n");
        LocationUtils.locationOfflineLog("HllDriftDetectManager", builder.toString());
    }

    /**
     * The detector is on only when the config exists and its switch equals 1.
     */
    private boolean isEnabled(){
        return config != null && config.getDriftPointDetectSwitch() == 1;
    }
}

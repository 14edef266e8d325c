/*
 * Holds drift-point detection thresholds and switches as a Serializable bean. Gson maps its fields
 * from the snake_case keys in the @SerializedName annotations, while version has none and maps by
 * its field name. Field initializers and the constructor supply defaults, so when Gson builds the
 * object through the no-argument constructor, keys missing from the JSON keep those defaults. Only
 * totalPointCountLimit's default depends on the running app, through BaseDelegateManager's app
 * type.
 */
package com.wellaria.zenverex.location.detect;

import com.google.gson.annotations.SerializedName;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

import java.io.Serializable;

/**
 * 漂点检测配置
 */
public class HllDriftPointDetectConfig implements Serializable {
    /**
     * 漂点检测开关
     */
    @SerializedName("drift_point_detect_switch")
    private int driftPointDetectSwitch = 1;

    /**
     * 漂点报警比例
     */
    @SerializedName("drift_point_rate_alarm")
    private float driftPointRateAlarm = 0.95f;

    /**
     * 漂点速度阈值
     */
    @SerializedName("drift_point_speed")
    private int driftPointSpeed = 45;

    /**
     * 定位精度阈值
     */
    @SerializedName("loc_accuracy_limit")
    private int locAccuracyLimit = 50;

    /**
     * 报警方式
     */
    @SerializedName("alarms_type")
    private int alarmsType = 3;

    /**
     * No initializer; the constructor always assigns it, so it holds 50 or 300 until JSON or
     * setTotalPointCountLimit replaces it.
     */
    @SerializedName("total_point_count_limit")
    private int totalPointCountLimit;

    /**
     * 漂移点版本
     */
    private int version = 1;

    /**
     * 异常漂点速度阈值
     */
    @SerializedName("drift_point_abnormal_speed")
    private int driftPointAbnormalSpeed = 1600;

    /**
     * 异常漂点精度阈值
     */
    @SerializedName("drift_point_abnormal_precision")
    private int driftPointAbnormalPrecision = 500;

    /**
     * 异常报警开关
     */
    @SerializedName("abnormal_alarms_switch")
    private int abnormalAlarmsSwitch = 0;

    /**
     * App types 1, 5 and 21 get 50, while 4, 11, 22 and every other type get 300, so the second
     * case group gives the same result as default. For example, an app type of 5 gives 50 and 7
     * gives 300.
     */
    public HllDriftPointDetectConfig() {
        switch (BaseDelegateManager.getInstance().getAppType()) {
            case 1:
            case 5:
            case 21:
                totalPointCountLimit = 50;
                break;
            case 4:
            case 11:
            case 22:
                totalPointCountLimit = 300;
                break;
            default:
                totalPointCountLimit = 300;
                break;
        }
    }

    public int getAbnormalAlarmsSwitch() {
        return abnormalAlarmsSwitch;
    }

    public int getAlarmsType() {
        return alarmsType;
    }

    public int getDriftPointAbnormalPrecision() {
        return driftPointAbnormalPrecision;
    }

    public int getDriftPointAbnormalSpeed() {
        return driftPointAbnormalSpeed;
    }

    public int getDriftPointDetectSwitch() {
        return driftPointDetectSwitch;
    }

    public float getDriftPointRateAlarm() {
        return driftPointRateAlarm;
    }

    public int getDriftPointSpeed() {
        return driftPointSpeed;
    }

    public int getLocAccuracyLimit() {
        return locAccuracyLimit;
    }

    public int getTotalPointCountLimit() {
        return totalPointCountLimit;
    }

    public int getVersion() {
        return version;
    }

    public void setAbnormalAlarmsSwitch(int abnormalAlarmsSwitch) {
        this.abnormalAlarmsSwitch = abnormalAlarmsSwitch;
    }

    public void setAlarmsType(int alarmsType) {
        this.alarmsType = alarmsType;
    }

    public void setDriftPointAbnormalPrecision(int driftPointAbnormalPrecision) {
        this.driftPointAbnormalPrecision = driftPointAbnormalPrecision;
    }

    public void setDriftPointAbnormalSpeed(int driftPointAbnormalSpeed) {
        this.driftPointAbnormalSpeed = driftPointAbnormalSpeed;
    }

    public void setDriftPointDetectSwitch(int driftPointDetectSwitch) {
        this.driftPointDetectSwitch = driftPointDetectSwitch;
    }

    public void setDriftPointRateAlarm(float driftPointRateAlarm) {
        this.driftPointRateAlarm = driftPointRateAlarm;
    }

    public void setDriftPointSpeed(int driftPointSpeed) {
        this.driftPointSpeed = driftPointSpeed;
    }

    public void setLocAccuracyLimit(int locAccuracyLimit) {
        this.locAccuracyLimit = locAccuracyLimit;
    }

    /**
     * Replaces the app-type default chosen in the constructor.
     */
    public void setTotalPointCountLimit(int totalPointCountLimit) {
        this.totalPointCountLimit = totalPointCountLimit;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    @Override
    public String toString() {
        // The three abnormal fields print under their JSON key names, and the rest print under
        // their field names.
        return "HllDriftPointDetectConfig{" +
                "driftPointDetectSwitch=" + driftPointDetectSwitch +
                ", driftPointRateAlarm=" + driftPointRateAlarm +
                ", totalPointCountLimit=" + totalPointCountLimit +
                ", driftPointSpeed=" + driftPointSpeed +
                ", locAccuracyLimit=" + locAccuracyLimit +
                ", alarmsType=" + alarmsType +
                ", version=" + version +
                ", drift_point_abnormal_speed=" + driftPointAbnormalSpeed +
                ", drift_point_abnormal_precision=" + driftPointAbnormalPrecision +
                ", abnormal_alarms_switch=" + abnormalAlarmsSwitch +
                '}';
    }
}

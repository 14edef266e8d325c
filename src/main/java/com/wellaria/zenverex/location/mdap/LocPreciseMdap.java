/*
 * Holds location tuning values, each with a default, and exposes them through getters. Within this
 * class, fields are set only by their initializers and the constructor. Three getters clamp
 * out-of-range values: GNSS source, location mode and location source. One getter splits the
 * comma-separated scene blacklist into a list. toString prints the settings as key=value pairs.
 */
package com.wellaria.zenverex.location.mdap;

import android.text.TextUtils;

import com.wellaria.zenverex.location.HLLLocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocPreciseMdap {
    //参考GPS点更新间隔时间 【默认600s】
    private long referenceLocUpdateInterval = 600L;

    //参考GPS点落盘时间 【默认60s】
    private long referenceLocDiskInterval = 60L;

    //网络定位距离阈值 【默认5000】
    private long netLocDistanceThreshold = 5000L;

    //异常速度 【默认80】
    private int abnormalSpeed = 80;

    //北斗定位精度上限 【默认800】
    private int accLimitOfBeiDou = 800;

    //是否自动切换 【默认false】
    private boolean autoSwitch = false;

    //自动降级次数阈值 【默认10】
    private int autoDowngradeCountThreshold = 10;

    //自动重启时间 【默认1800】
    private long autoRestartTime = 1800L;

    //是否自动降级北斗定位 【默认false】
    private boolean autoDowngradeBdLoc = false;

    //是否自动降级网络定位 【默认false】
    private boolean autoDowngradeNetLoc = false;

    //自动降级后的GNSS来源 【默认2】
    private int autoDowngradeGnssSource = 2;

    /**
     * This field is package-private, so code in the same package can read it directly; the
     * constructor assigns 60 again.
     */
    int tencentCoreLogReportDuration = 60; // 腾讯定位log上报时间间隔
    // 北斗key
    private String beiDouKey = "";
    //是否手动切换
    private boolean manuallySwitch = false;

    //打开紧急切换开关
    private boolean emergencySwitch = false;

    //是否开启debug模式
    boolean enableDebug;

    //司机、围栏和城市列表
    private String driverFidList = null;
    /**
     * Fences and city names both default to null, and their getters return them unchanged, so
     * callers must handle null.
     */
    private String fences = null;
    private String cityNames = null;

    //异常定位类型列表
    private String errorLocTypeList = null;

    //禁用定位的场景黑名单，逗号分隔
    private String locSceneBlackList = null;
    // 定位来源 【默认3】
    private int locSource = 3;

    //定位模式 【默认HIGH_ACCURACY】
    private int locMode = HLLLocationClientOption.LocationMode.HIGH_ACCURACY.getValue();

    //GNSS来源 【默认0】
    private int gnssSource = 0;

    //开启模拟定位 【默认false】
    private boolean mockStartup = false;

    /**
     * 腾讯定位SDK-日志上传
     */
    boolean tencentCoreLogEnable;
    //腾讯定位北斗状态log打印
    boolean tencentBeidouStatusLogPrint;

    // 腾讯定位是否设置超时
    boolean tencentSetTimeoutEnable;

    /**
     * The field has no initializer; the constructor sets it to false. tencentBeidouStatusLogPrint
     * is not set in the constructor, so it keeps Java's default of false.
     */
    boolean allowGpsOfBeiDouOnly;

    //是否使用新控制器
    private boolean newController = false;

    /**
     * Like the other package-private flags, this one defaults to false through the constructor.
     */
    boolean exceptionRestart; //异常时是否重启

    //是否启用系统网络定位
    boolean systemNlpEnable;

    //系统定位是否切换线程
    boolean systemLocationSwitchThread;
    /**
     * These four fields have no initializers. The constructor sets the update interval to 60, the
     * available interval to 600, disk writes to false and version to 0.
     */
    private int locPreciseUpdateInterval;
    private int locPreciseAvailableInterval;
    private boolean locPreciseDiskEnable;
    private int version;

    /**
     * Field initializers run before this body, so each assignment here overrides any initializer
     * for the same field.
     */
    public LocPreciseMdap() {
        locPreciseUpdateInterval = 60;
        locPreciseAvailableInterval = 600;
        locPreciseDiskEnable = false;
        tencentCoreLogReportDuration = 60;
        tencentSetTimeoutEnable = false;
        allowGpsOfBeiDouOnly = false;
        enableDebug = false;
        exceptionRestart = false;
        systemNlpEnable = false;
        version = 0;
        systemLocationSwitchThread = false;

        tencentCoreLogEnable = false;

    }

    public int getAbnormalSpeed() {
        return abnormalSpeed;
    }

    public int getAccLimitOfBeiDou() {
        return accLimitOfBeiDou;
    }

    public int getAutoDowngradeCountThreshold() {
        return autoDowngradeCountThreshold;
    }

    public int getAutoDowngradeGnssSource() {
        return autoDowngradeGnssSource;
    }

    /**
     * The backing field is declared further down, but its initializer still runs before the
     * constructor body, so the getter returns 60 by default.
     */
    public int getAutoDowngradeTimeThreshold() {
        return autoDowngradeTimeThreshold;
    }

    public long getAutoRestartTime() {
        return autoRestartTime;
    }

    public String getBeiDouKey() {
        return beiDouKey;
    }

    public String getCityNames() {
        return cityNames;
    }

    public String getDriverFidList() {
        return driverFidList;
    }

    public String getErrorLocTypeList() {
        return errorLocTypeList;
    }

    public String getFences() {
        return fences;
    }

    public int getGnssSource() {
        // Values above 2 fall back to 0: a stored 5 returns 0 and a stored 1 returns 1. Negative
        // values pass through unchanged.
        return gnssSource > 2 ? 0 : gnssSource;
    }

    public int getLocMode() {
        // Values above HIGH_ACCURACY's value are capped to it. Lower values, including negative
        // ones, are returned as stored.
        return locMode > HLLLocationClientOption.LocationMode.HIGH_ACCURACY.getValue() ?
                HLLLocationClientOption.LocationMode.HIGH_ACCURACY.getValue() : locMode;
    }

    public int getLocPreciseAvailableInterval() {
        return locPreciseAvailableInterval;
    }

    public int getLocPreciseUpdateInterval() {
        return locPreciseUpdateInterval;
    }

    /**
     * Each call builds a new list. A null or empty setting gives an empty list, and empty segments
     * are dropped, so "a,,b," gives [a, b]. Entries are not trimmed, so " a" keeps its leading
     * space.
     */
    public List<String> getLocSceneBlackList() {
        ArrayList<String> listRet = new ArrayList<>();
        if (TextUtils.isEmpty(locSceneBlackList)) {
            return listRet;
        }
        String[] split = locSceneBlackList.split(",");
        for (String s : split) {
            if (!TextUtils.isEmpty(s)) {
                listRet.add(s);
            }
        }
        return listRet;
    }

    public int getLocSource() {
        // Values above 3 are clamped to 3, so a stored 7 returns 3. Smaller and negative values
        // are returned unchanged.
        return locSource > 3 ? 3 : locSource;
    }

    public long getNetLocDistanceThreshold() {
        return netLocDistanceThreshold;
    }

    public long getReferenceLocDiskInterval() {
        return referenceLocDiskInterval;
    }

    public long getReferenceLocUpdateInterval() {
        return referenceLocUpdateInterval;
    }

    public int getTencentCoreLogReportDuration() {
        return tencentCoreLogReportDuration;
    }


    public int getVersion() {
        return version;
    }

    //自动降级时间阈值 【默认60】
    private int autoDowngradeTimeThreshold = 60;

    public boolean isAllowGpsOfBeiDouOnly() {
        return allowGpsOfBeiDouOnly;
    }

    public boolean isAutoDowngradeBdLoc() {
        return autoDowngradeBdLoc;
    }

    public boolean isAutoDowngradeNetLoc() {
        return autoDowngradeNetLoc;
    }

    public boolean isAutoSwitch() {
        return autoSwitch;
    }
    public boolean isEmergencySwitch() {
        return emergencySwitch;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    public boolean isExceptionRestart() {
        return exceptionRestart;
    }

    public boolean isLocPreciseDiskEnable() {
        return locPreciseDiskEnable;
    }

    public boolean isManuallySwitch() {
        return manuallySwitch;
    }

    public boolean isMockStartup() {
        return mockStartup;
    }

    public boolean isNewController() {
        return newController;
    }

    public boolean isSystemLocationSwitchThread() {
        return systemLocationSwitchThread;
    }

    public boolean isSystemNlpEnable() {
        return systemNlpEnable;
    }

    public boolean isTencentBeidouStatusLogPrint() {
        return tencentBeidouStatusLogPrint;
    }

    public boolean isTencentCoreLogEnable() {
        return tencentCoreLogEnable;
    }

    public boolean isTencentSetTimeoutEnable() {
        return tencentSetTimeoutEnable;
    }

    @Override
    public String toString() {
        // The output omits beiDouKey. It prints raw locMode, locSource and gnssSource, not the
        // clamped getter results, and shows string fields in quotes, so a null appears as 'null'.
        return "LocPreciseMdap{" +
                "newController=" + newController +
                ", referenceLocUpdateInterval=" + referenceLocUpdateInterval +
                ", referenceLocDiskInterval=" + referenceLocDiskInterval +
                ", abnormalSpeed=" + abnormalSpeed +
                ", netLocDistanceThreshold=" + netLocDistanceThreshold +
                ", locSceneBlackList='" + locSceneBlackList + '\'' +
                ", autoSwitch=" + autoSwitch +
                ", autoRestartTime=" + autoRestartTime +
                ", autoDowngradeBdLoc=" + autoDowngradeBdLoc +
                ", autoDowngradeNetLoc=" + autoDowngradeNetLoc +
                ", autoDowngradeGnssSource=" + autoDowngradeGnssSource +
                ", mockStartup=" + mockStartup +
                ", autoDowngradeTimeThreshold=" + autoDowngradeTimeThreshold +
                ", autoDowngradeCountThreshold=" + autoDowngradeCountThreshold +
                ", manuallySwitch=" + manuallySwitch +
                ", emergencySwitch=" + emergencySwitch +
                ", driverFidList='" + driverFidList + '\'' +
                ", fences='" + fences + '\'' +
                ", cityNames='" + cityNames + '\'' +
                ", errorLocTypeList='" + errorLocTypeList + '\'' +
                ", locSource=" + locSource +
                ", locMode=" + locMode +
                ", gnssSource=" + gnssSource +
                ", locPreciseUpdateInterval=" + locPreciseUpdateInterval +
                ", locPreciseAvailableInterval=" + locPreciseAvailableInterval +
                ", locPreciseDiskEnable=" + locPreciseDiskEnable +
                ", tencentCoreLogEnable=" + tencentCoreLogEnable +
                ", tencentCoreLogReportDuration=" + tencentCoreLogReportDuration +
                ", tencentBeidouStatusLogPrint=" + tencentBeidouStatusLogPrint +
                ", tencentSetTimeoutEnable=" + tencentSetTimeoutEnable +
                ", allowGpsOfBeiDouOnly=" + allowGpsOfBeiDouOnly +
                ", enableDebug=" + enableDebug +
                ", exceptionRestart=" + exceptionRestart +
                ", systemNlpEnable=" + systemNlpEnable +
                ", version=" + version +
                ", systemLocationSwitchThread=" + systemLocationSwitchThread +
                '}';
    }
}

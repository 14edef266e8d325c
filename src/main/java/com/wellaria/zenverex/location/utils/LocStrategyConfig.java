/*
 * Holds one process-wide set of location strategy values whose defaults depend on the app type,
 * read once when the class is first initialized. The constructor's switch fills locMode, priority,
 * startMode, stopMode and sampleSeconds per app type, and only type 21 also sets extraValue and
 * extraFlag. The remaining fields start from fixed initial values, and the nested config objects
 * come from their field initializers. Getters hand out those nested objects themselves, so all
 * callers share the same instances.
 */
package com.wellaria.zenverex.location.utils;

import com.wellaria.zenverex.location.detect.HllDriftPointDetectConfig;
import com.wellaria.zenverex.location.mdap.LocPreciseMdap;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

/**
 * @description: 定位策略配置
 */
public class LocStrategyConfig {

    private int locMode;
    private int priority;
    private int startMode;
    private int stopMode;
    private int sampleSeconds;
    private boolean debugMode = false;
    private boolean flagTwo = false;
    /**
     * Ten minutes counted in seconds: 10 × 60 = 600.
     */
    private int timeoutSeconds = 10 * 60;
    private int retryCount = 0;

    public LocPreciseMdap getPreciseMdap() {
        return preciseMdap;
    }

    private int intervalSeconds = 15;
    private int minIntervalSeconds = 1;
    private int version = 0;
    private LocMdapNewSwitch newSwitch = new LocMdapNewSwitch();
    private HllDriftPointDetectConfig driftPointDetectConfig = new HllDriftPointDetectConfig();
    private LocMultiStartStrategy multiStartStrategy = new LocMultiStartStrategy();
    private int extraValue;
    private boolean extraFlag;
    /**
     * Field initializers run before the constructor body, so this and the other nested objects are
     * non-null once getInstance returns.
     */
    private LocPreciseMdap preciseMdap = new LocPreciseMdap();
    /**
     * Built during class initialization, so BaseDelegateManager must already report the right app
     * type when this class is first touched; the type is never read again.
     */
    private static final LocStrategyConfig instance = new LocStrategyConfig();

    public static LocStrategyConfig getInstance() {
        return instance;
    }

    private LocStrategyConfig() {
        // 默认配置
        int tag = BaseDelegateManager.getInstance().getAppType();
        switch (tag) {
            case 1:
                locMode = 0;
                priority = 1;
                startMode = 0;
                stopMode = 0;
                sampleSeconds = 5;
                break;
            case 4:
                locMode = 0;
                priority = 3;
                startMode = 1;
                stopMode = 1;
                sampleSeconds = 30;
                break;
            case 5:
                locMode = 2;
                priority = 1;
                startMode = 1;
                stopMode = 1;
                sampleSeconds = 5;
                break;
            // Types 11 and 22 share one profile, which differs from type 4 only in stopMode 0.
            case 11:
            case 22:
                locMode = 0;
                priority = 3;
                startMode = 1;
                stopMode = 0;
                sampleSeconds = 30;
                break;
            case 21:
                locMode = 0;
                priority = 3;
                startMode = 1;
                stopMode = 1;
                sampleSeconds = 5;
                extraValue = 2;
                extraFlag = true;
                break;
            // Any unlisted type, for example 7, gets priority 3, start and stop mode 0 and
            // sampleSeconds 30.
            default:
                locMode = 0;
                priority = 3;
                startMode = 0;
                stopMode = 0;
                sampleSeconds = 30;
                break;
        }
    }

    /**
     * Stays 0 for every type except 21, where it is 2.
     */
    public int getExtraValue() {
        return extraValue;
    }

    public boolean isExtraFlag() {
        return extraFlag;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getStartMode() {
        return startMode;
    }

    public int getStopMode() {
        return stopMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public int getSampleSeconds() {
        return sampleSeconds;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public int getLocMode() {
        return locMode;
    }

    public int getPriority() {
        return priority;
    }

    public int getVersion() {
        return version;
    }

    public HllDriftPointDetectConfig getDriftPointDetectConfig() {
        return driftPointDetectConfig;
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    public LocMdapNewSwitch getNewSwitch() {
        return newSwitch;
    }
    public LocMultiStartStrategy getMultiStartStrategy() {
        return multiStartStrategy;
    }
}

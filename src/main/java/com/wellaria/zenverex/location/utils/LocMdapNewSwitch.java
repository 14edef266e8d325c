/*
 * Holds a set of location behaviour flags used as one configuration object. The constructor picks
 * defaults from the business type in BaseDelegateManager. There are only getters, so the values
 * come from the initializers or the constructor. LocMdapConfig and LocMdapAdapterUtils store and
 * read instances of this type under the loc_mdap_config key.
 */
package com.wellaria.zenverex.location.utils;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

public class LocMdapNewSwitch {

    /**
     * The constructor never assigns noWifiFreqLimit, locationTimeNoUpdate, txClientReuse,
     * useReceiveTime or noCallbackCount. Those keep these initial values for every business type.
     */
    boolean noWifiFreqLimit = false;
    boolean optSysRequestInterval;
    boolean enableFineLocationDetect;
    private int locationTimeNoUpdate = 5;
    boolean txClientReuse = true;
    boolean hllNaviUseSysLoc = true;
    boolean useReceiveTime = true;
    boolean callbackTimeoutChanged;//timeout时间是否更改
    boolean restartOnNoUpdate;//没有回调时，是否关闭重新启动
    int noCallbackCount = 15;//连续无回调的次数
    boolean useWifiScanLog;

    public boolean isUseWifiScanLog() {
        return useWifiScanLog;
    }

    public int getNoCallbackCount() {
        return noCallbackCount;
    }

    public boolean isCallbackTimeoutChanged() {
        return callbackTimeoutChanged;
    }

    public boolean isUseReceiveTime() {
        return useReceiveTime;
    }

    public boolean isRestartOnNoUpdate() {
        return restartOnNoUpdate;
    }

    public boolean isHllNaviUseSysLoc() {
        return hllNaviUseSysLoc;
    }

    public boolean isEnableFineLocationDetect() {
        return enableFineLocationDetect;
    }

    public boolean isOptSysRequestInterval() {
        return optSysRequestInterval;
    }

    public boolean isNoWifiFreqLimit() {
        return noWifiFreqLimit;
    }

    public int getLocationTimeNoUpdate() {
        return locationTimeNoUpdate;
    }

    /**
     * Exposes txClientReuse under a different name; toString labels it reuseClient.
     */
    public boolean isReuseClient() {
        return txClientReuse;
    }

    /**
     * Types 1, 5 and 21 turn every option off, including the Wi-Fi scan log. Types 4 and 11, and
     * any type not listed, differ only by turning the Wi-Fi scan log on. Only type 22 turns on
     * every option. hllNaviUseSysLoc is true on every branch.
     */
    public LocMdapNewSwitch() {
        int mode = BaseDelegateManager.getInstance().getBizType();
        if (mode == 1 || mode == 5) {
            optSysRequestInterval = false;
            enableFineLocationDetect = false;
            hllNaviUseSysLoc = true;
            callbackTimeoutChanged = false;
            restartOnNoUpdate = false;
            useWifiScanLog = false;
        } else if (mode == 4 || mode == 11) {
            optSysRequestInterval = false;
            enableFineLocationDetect = false;
            hllNaviUseSysLoc = true;
            callbackTimeoutChanged = false;
            restartOnNoUpdate = false;
            useWifiScanLog = true;
        } else if (mode == 21) {
            optSysRequestInterval = false;
            enableFineLocationDetect = false;
            hllNaviUseSysLoc = true;
            callbackTimeoutChanged = false;
            restartOnNoUpdate = false;
            useWifiScanLog = false;
        } else if (mode == 22) {
            optSysRequestInterval = true;
            enableFineLocationDetect = true;
            hllNaviUseSysLoc = true;
            callbackTimeoutChanged = true;
            restartOnNoUpdate = true;
            useWifiScanLog = true;
        } else {
            optSysRequestInterval = false;
            enableFineLocationDetect = false;
            hllNaviUseSysLoc = true;
            callbackTimeoutChanged = false;
            restartOnNoUpdate = false;
            useWifiScanLog = true;
        }
    }

    /**
     * This string goes into LocMdapConfig.init's log. Its prefix and two labels
     * (enableFineLocation, reuseClient) differ from the class and field names, so search the log
     * by these labels.
     */
    @Override
    public String toString() {
        return "LocMdapConfigValue{" +
                "noWifiFreqLimit=" + noWifiFreqLimit +
                ", optSysRequestInterval=" + optSysRequestInterval +
                ", enableFineLocation=" + enableFineLocationDetect +
                ", locationTimeNoUpdate=" + locationTimeNoUpdate +
                ", reuseClient=" + txClientReuse +
                ", hllNaviUseSysLoc=" + hllNaviUseSysLoc +
                ", useReceiveTime=" + useReceiveTime +
                ", callbackTimeoutChanged=" + callbackTimeoutChanged +
                ", restartOnNoUpdate=" + restartOnNoUpdate +
                ", noCallbackCount=" + noCallbackCount +
                ", useWifiScanLog=" + useWifiScanLog +
                '}';
    }
}

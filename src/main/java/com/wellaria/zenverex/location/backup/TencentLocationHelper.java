/*
 * Static helpers that copy values from the remote precise-location config into Tencent location
 * SDK requests and global options, and turn SDK provider names into this library's loc type codes.
 * Nothing is stored here; each call reads the config again.
 */
package com.wellaria.zenverex.location.backup;

import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationManagerOptions;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * 定位控制类
 */
public class TencentLocationHelper {


    /**
     * Always returns false.
     */
    public static boolean isFeatureDisabled() {
        return false;
    }


    /**
     * 设置反作弊
     */
    public static void setAntiMockEnabled(TencentLocationRequest request) {
        // Sets the flag in both directions, so a reused request does not keep an earlier value.
        if (LocMdapAdapterUtils.hitTxAntiCheatPositioningControl()){
            request.setEnableAntiMock(true);
        }else {
            request.setEnableAntiMock(false);
        }
    }

    /**
     * 设置GNSS来源类型
     */
    public static void setGnssSourceType(TencentLocationRequest request,int type) {
        // Maps 1 to 21, 2 to 22, and any other value, including 0, to 20.
        int ret;
        if (type == 1) {
            ret = 21;
        } else if (type == 2) {
            ret = 22;
        } else{
            ret = 20;
        }
        request.setGnssSource(ret);
    }

    public static void setAllowGpsOfBeiDouOnly() {
        // Sent through extra data as the string "true" or "false".
        boolean allowGpsOfBeiDouOnly = LocMdapAdapterUtils.getLocPreciseConfig().isAllowGpsOfBeiDouOnly();
        TencentLocationManagerOptions.setExtraData("allowGpsOfBeiDouOnly", String.valueOf(allowGpsOfBeiDouOnly));
    }

    public static void applyFirstTimeout(TencentLocationRequest request) {
        if (LocMdapAdapterUtils.getLocPreciseConfig().isTencentSetTimeoutEnable()) {
            // Sets the first-fix timeout to the request's own callback interval.
            request.setLocFirstTimeOut(request.getInterval());
        }
    }

    public static void setDebuggable() {
        TencentLocationManagerOptions.setDebuggable(LocMdapAdapterUtils.getLocPreciseConfig().isEnableDebug());
    }

    public static void setExtraKey(String supportAntiMock) {
        TencentLocationManagerOptions.setExtraKey(supportAntiMock);
    }

    public static int getLocTypeByProvider(String lastProvider) {
        int locType;
        // A null provider throws NullPointerException in the string switch. "network" and "fused"
        // both give 6, and unknown names give -1.
        switch (lastProvider) {
            case "gps":
                locType = 1;
                break;

            case "network":
                locType = 6;
                break;

            case "wifi":
                locType = 2;
                break;

            case "cell":
                locType = 3;
                break;
            case "cache":
                locType = 5;
                break;
            case "fake":
                locType = 9;
                break;
            case "beidou":
                locType = 10;
                break;
            case "fused":
                locType = 6;
                break;
            case "coarse":
                locType = 7;
                break;
            default:
                locType = -1;
                break;
        }
        return locType;
    }

    public static void setAccLimitOfBeiDou() {
        int accLimitOfBeiDou = LocMdapAdapterUtils.getLocPreciseConfig().getAccLimitOfBeiDou();
        // Zero or negative values are not sent, which leaves any value set earlier in place.
        if (accLimitOfBeiDou > 0) {
            TencentLocationManagerOptions.setExtraData("accLimitOfBeiDou", String.valueOf(accLimitOfBeiDou));
        }
    }

    public static void updateCallbackInterval(TencentLocationManager tencentLocationManager, HLLLocationClientOption option) {
        // Applies the option's interval to a manager that already exists.
        tencentLocationManager.changeCallbackInterval(option.getTimeInterval());
    }

}

/*
 * Wraps two switches of the Tencent location SDK. One reads whether Beidou is supported and logs
 * the value only when it changes between calls. The other sets the SDK's core-log extra flag when
 * precise config allows it; enabling it schedules a task on the shared handler that sets the flag
 * back to false after the configured duration.
 */
package com.wellaria.zenverex.location.backup;

import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.location.utils.TimeConstants;
import com.wellaria.zenverex.map.common.util.HandlerUtil;
import com.wellaria.zenverex.map.common.util.Utils;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationManagerOptions;

/**
 * 定位功能适配类
 */
public class LocFunctionAdapter {
    private static final String TAG = "LocFunctionAdapter";

    /**
     * 腾讯开关北斗，状态记录
     */
    private static int lastBeiDouSupport = -99;

    /**
     * lastBeiDouSupport starts at a sentinel, so the first call always logs; later calls log only
     * when the SDK answer differs from the previous one.
     */
    public static int getBeiDouSupport() {
        int isSupportBeiDou = TencentLocationManager.getInstance(Utils.getApplication()).isSupportBeiDou();
        if (lastBeiDouSupport != isSupportBeiDou) {
            lastBeiDouSupport = isSupportBeiDou;
            LocationUtils.locationOfflineLog(TAG, "isSupportBeiDou = " + isSupportBeiDou);
        }
        return isSupportBeiDou;
    }


    /**
     * 关闭腾讯core log的开关
     */
    private static final Runnable coreLogResetTask = new Runnable() {
        @Override
        public void run() {
            TencentLocationManagerOptions.setExtraData("startCoreLog", "false");
            LocationUtils.locationOfflineLog(TAG, "startCoreLog = false");
        }
    };

    /**
     * 设置腾讯定位开启调试抓取core log
     */
    public static void setTencentCoreLog(boolean startCoreLog) {
        if (!LocMdapAdapterUtils.getLocPreciseConfig().isTencentCoreLogEnable()) {
            return;
        }
        TencentLocationManagerOptions.setExtraData("startCoreLog", startCoreLog ? "true" : "false");
        LocationUtils.locationOfflineLog(TAG, "startCoreLog = " + startCoreLog);
        if (startCoreLog) {
            // Removing any pending reset before posting restarts the countdown, so only one reset
            // runs, timed from the latest enable. A call with false switches the flag off at once
            // and leaves any pending reset in place.
            HandlerUtil.getHandler().removeCallbacks(coreLogResetTask);
            // The configured duration is multiplied by TimeConstants.second before it is handed to
            // postDelayed.
            HandlerUtil.postDelayed(coreLogResetTask, LocMdapAdapterUtils.getLocPreciseConfig().getTencentCoreLogReportDuration() * TimeConstants.second);
        }
    }

    public static boolean isCoreLogEnabled() {
        return false;
    }
}

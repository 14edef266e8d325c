package com.wellaria.zenverex.xlmap.base.utils;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

public class CommonUtils {

    /**
     * Picks the key by the int from getAppSource(). Only 21 and 22 have keys; any other value returns an
     * empty string.
     */
    public static String getMapApiKey() {
        int appId = BaseDelegateManager.getInstance().getAppSource();
        if (appId == 21) {
            return "YOUR_USER_APP_MAP_API_KEY";
        } else if (appId == 22) {
            return "YOUR_DRIVER_APP_MAP_API_KEY";
        }
        return "";
    }

    /**
     * Uses the same 21/22 mapping as getMapApiKey, so keep the two in step.
     */
    public static String getMapApiId() {
        int appId = BaseDelegateManager.getInstance().getAppSource();
        if (appId == 21) {
            return "YOUR_USER_APP_MAP_API_ID";
        } else if (appId == 22) {
            return "YOUR_DRIVER_APP_MAP_API_ID";
        }
        return "";
    }

}

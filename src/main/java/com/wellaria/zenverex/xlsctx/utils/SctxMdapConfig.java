/*
 * Reads the map_sdk_custom_sctx_switch flag from ControlManager on the first call to
 * isSctxCustomEnabled, with true as the default, logs it and caches it in a static field so later
 * calls skip the lookup.
 */
package com.wellaria.zenverex.xlsctx.utils;

import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.LogManager;

public class SctxMdapConfig {
    private static final String TAG = "SctxMdapConfig";

    /**
     * Null means the switch has not been read yet; once set it is never cleared, so a later change
     * to the switch is not seen in this process.
     */
    private static Boolean sCustomSctxEnabled;

    private SctxMdapConfig() {

    }

    /**
     * 判断是否启用自定义sctx功能
     *
     * @return true表示启用，false为不使用
     */
    public static boolean isSctxCustomEnabled() {
        if (sCustomSctxEnabled == null) {
            sCustomSctxEnabled = ControlManager.getInstance().getValue("map_sdk_custom_sctx_switch", Boolean.class, true);
            LogManager.getInstance().log(TAG, "init map_sdk_custom_sctx_switch=" + sCustomSctxEnabled);
        }
        return sCustomSctxEnabled;
    }
}

/*
 * Parses the map_sdk JSON string from ControlManager into a MapOnlineConfig on the first call. It
 * then overlays two boolean switches read under separate keys and keeps the result in a static
 * field that every later call returns.
 */
package com.wellaria.zenverex.map.xlcommon.component;

import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.xlcommon.model.MapOnlineConfig;
import com.wellaria.zenverex.map.xlcommon.util.GsonUtil;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

public class XLControlManagerUtil {

    /**
     * Filled on the first call and returned afterwards. It is never re-read, even when the first
     * call fell back to a default instance.
     */
    private static MapOnlineConfig config;

    /**
     * 获取MarsConfig
     */
    public static MapOnlineConfig getOnlineConfig() {
        try {
            if (config == null) {
                String json = ControlManager.getInstance().getConfigValue("map_sdk", String.class, "");
                LogUtils.logDebug("ControlManagerUtil", "getMarsConfig json = " + json);
                config = GsonUtil.fromJson(json, MapOnlineConfig.class);
                // The switches are applied only to a parsed object, so the fallback created in
                // finally keeps both false. When they are applied, the setters replace whatever
                // parsing left in those fields.
                if (config != null) {
                    //位置点打点服务开关
                    boolean newLocationShare = ControlManager.getInstance().getConfigValue("im_location_switch", boolean.class, false);
                    config.setNewLocationShare(newLocationShare);
                    //新搜索服务开关
                    boolean newKwSearch = ControlManager.getInstance().getConfigValue("pickup_address_switch", boolean.class, false);
                    config.setNewKwSearch(newKwSearch);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after a null parse or any exception, so the method never returns null. An
            // exception while reading the switches keeps the already parsed config, with those
            // switches as parsing left them.
            if (config == null) {
                config = new MapOnlineConfig();
            }
        }

        return config;
    }
}

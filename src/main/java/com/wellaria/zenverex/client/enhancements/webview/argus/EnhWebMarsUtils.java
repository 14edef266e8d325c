/*
 * Passes the key, type and default unchanged to MarsConfig.getValue and returns its result.
 */
package com.wellaria.zenverex.client.enhancements.webview.argus;

import cn.zenverex.wp.config.MarsConfig;

/**
 * 查询Mars平台的配置
 */
public class EnhWebMarsUtils {

    public static <T> T getConfigValue(String key, Class<T> type, T defaultValue) {
        return MarsConfig.getValue(key, type, defaultValue);
    }

}

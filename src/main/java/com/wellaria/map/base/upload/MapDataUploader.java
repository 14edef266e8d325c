/*
 * Logs the module names, then, unless the array is null or empty, registers them as the upload
 * cache's table names through CacheInfoManager.
 */
package com.wellaria.map.base.upload;

import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.map.base.upload.dao.CacheInfoManager;

import java.util.Arrays;

public class MapDataUploader<T> {


    /**
     * 注册模块
     * @param modules 模块名
     */
    public static void registerModules(String[] modules) {
        LogUtils.logDebug("MapDataUploader", "registerModules modules = " + Arrays.toString(modules));
        if (modules == null || modules.length <= 0) {
            return;
        }

        CacheInfoManager.registerTables(modules);
    }

}

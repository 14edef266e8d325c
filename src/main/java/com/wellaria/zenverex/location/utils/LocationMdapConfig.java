/*
 * Lazily loads two location settings objects from JSON stored through MapSpUtils and caches them
 * in static fields. Each synchronized getter reads storage only on its first call and afterwards
 * returns the cached object. Whenever nothing could be parsed, it substitutes a
 * default-constructed instance, so callers of getLocValue and getDriftValue never receive null.
 */
package com.wellaria.zenverex.location.utils;

import com.google.gson.Gson;
import com.wellaria.zenverex.map.xlcommon.model.MapOnlineConfig;
import com.wellaria.zenverex.map.xlcommon.util.MapSpUtils;

public class LocationMdapConfig {

    private static final String TAG = "location_mdap_config";
    private static volatile MapOnlineConfig.LocMdapConfig cacheLocConfig;
    private static volatile MapOnlineConfig.HllDriftPointDetectConfig cacheDriftConfig;
    private static volatile boolean initLoc;
    private static volatile boolean initDrift;

    /**
     * The flag is set before the load, so a failed or empty read is never retried; the default
     * instance created below is cached and returned from then on.
     */
    public static synchronized MapOnlineConfig.LocMdapConfig getLocValue() {
        if (!initLoc) {
            initLoc = true;
            cacheLocConfig = getCacheLocConfig();
        }
        if (cacheLocConfig == null) {
            cacheLocConfig = new MapOnlineConfig.LocMdapConfig();
        }
        return cacheLocConfig;
    }

    public static synchronized MapOnlineConfig.HllDriftPointDetectConfig getDriftValue() {
        if (!initDrift) {
            initDrift = true;
            cacheDriftConfig = getCacheDriftConfig();
        }
        if (cacheDriftConfig == null) {
            cacheDriftConfig = new MapOnlineConfig.HllDriftPointDetectConfig();
        }
        return cacheDriftConfig;
    }

    /**
     * Parse exceptions are printed and turned into null, which leaves getLocValue to supply the
     * default object.
     */
    public static MapOnlineConfig.LocMdapConfig getCacheLocConfig() {
        try {
            String cacheConfig = MapSpUtils.getStringValue("loc_mdap_config", "");
            return new Gson().fromJson(cacheConfig, MapOnlineConfig.LocMdapConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static MapOnlineConfig.HllDriftPointDetectConfig getCacheDriftConfig() {
        try {
            String cacheConfig = MapSpUtils.getStringValue("loc_drift_point_config", "");
            return new Gson().fromJson(cacheConfig, MapOnlineConfig.HllDriftPointDetectConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}

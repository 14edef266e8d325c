/*
 * Wraps the host config delegate with a per-instance cache keyed by config name, and offers a
 * static, lazily loaded MapOnlineConfig for the map_sdk key, read through ControlManager.
 */
package com.wellaria.zenverex.xlmap.base.init;

import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.IControlDelegate;
import com.wellaria.zenverex.xlmap.base.model.MapOnlineConfig;

import java.util.HashMap;

public class XLControlDelegate implements IControlDelegate {

    private IControlDelegate originControlDelegate;
    private HashMap<String, Object> map;
    private static MapOnlineConfig config;

    public XLControlDelegate(IControlDelegate originControlDelegate) {
        this.originControlDelegate = originControlDelegate;
        map = new HashMap<>();
    }

    @Override
    public <T> T getControlConfig(String s, Class<T> aClass, T t) {
        // A cached value is reused only when its runtime class is exactly aClass; a subclass or a
        // null entry misses, and the host is asked again.
        Object cacheConfig = map.get(s);

        if (cacheConfig != null && cacheConfig.getClass() == aClass) {
            return (T) cacheConfig;
        }

        // Without a host delegate the default is returned and nothing is cached.
        if (originControlDelegate == null) {
            return t;
        }

        Object config = originControlDelegate.getControlConfig(s, aClass, t);
        // Whatever the host returns, even null, is stored and overwrites the previous entry.
        map.put(s, config);

        return (T) config;
    }

    public static MapOnlineConfig getMapSdkMarsConfig() {
        if (config != null) {
            return config;
        }
        // Once set, config is kept for the life of the process; a null result falls back to a new
        // default MapOnlineConfig.
        config = ControlManager.getInstance().getControlConfig("map_sdk", MapOnlineConfig.class, new MapOnlineConfig());
        if (config == null) {
            config = new MapOnlineConfig();
        }
        return config;
    }
}

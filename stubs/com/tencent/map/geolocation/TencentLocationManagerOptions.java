// Stand-in for the Tencent location SDK's global options: keeps the extra data the app sets.
package com.tencent.map.geolocation;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManagerOptions {
    private static final Map<String, String> EXTRA_DATA = new HashMap<>();
    private static boolean debuggable;
    private static String extraKey;

    public static void setExtraData(String key, String value) {
        EXTRA_DATA.put(key, value);
    }

    public static String getExtraData(String key) {
        return EXTRA_DATA.get(key);
    }

    public static void setDebuggable(boolean debug) {
        debuggable = debug;
    }

    public static void setExtraKey(String key) {
        extraKey = key;
    }
}

/*
 * Builds one "map_sdk" analytics event from three positional arguments, the device id and caller
 * extras, and passes it to DelegateContext.reportEvent.
 */
package com.wellaria.zenverex.map.xlcommon.util;

import com.amap.api.location.AMapLocationClient;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;

import java.util.HashMap;
import java.util.Map;

public class ReportAnalyses {
    public static void report(String key, String methodName, String code, Map<String, Object> map) {
        map.put("sdkVer", "xluser-0.3.8.9");
        Map<String, Object> mapParams = new HashMap<>(16);
        mapParams.put("arg1", key);
        mapParams.put("arg2", methodName);
        mapParams.put("arg3", code);
        mapParams.put("gd_device_id", AMapLocationClient.getDeviceId(DelegateContext.getContext()));
        // Caller entries are copied in last, so a caller key such as "arg1" overrides the value
        // set above.
        mapParams.putAll(map);
        DelegateContext.reportEvent("map_sdk", mapParams);
    }
}

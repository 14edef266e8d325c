/*
 * Hands out one identifier per key, looked up in a process-wide map, then in MMKV storage under
 * the given tag, and otherwise made from a random UUID; whatever is found or made is stored in
 * both places.
 */
package com.ellenia.wp.foundation.device;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.storage.WPFMMKV;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class DeviceIdUtil {

    private static Map<String, String> deviceMap = new HashMap<>();

    /**
     * Synchronized on the class, so two threads asking for a key not seen before cannot each
     * generate and store a different UUID.
     */
    public synchronized static String getDeviceUUID(String mmkvTag, String deviceKey) {
        if (Foundation.isEmpty(deviceKey)) {
            return "";
        }
        if (deviceMap != null && deviceMap.containsKey(deviceKey)) {
            return deviceMap.get(deviceKey);
        }
        WPFMMKV wpfmmkv = WPFMMKV.mmkvWithID(mmkvTag,true,true);
        String deviceId = wpfmmkv.decode(String.class,deviceKey,null);
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = getDeviceId();
        }
        deviceMap = deviceMap == null ? new HashMap<String, String>() : deviceMap;
        deviceMap.put(deviceKey, deviceId);
        wpfmmkv.encode(String.class,deviceKey,deviceId);
        return deviceId;
    }

    private static String getDeviceId() {
        return UUID.randomUUID().toString();
    }

}

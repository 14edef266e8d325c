/*
 * Resolves a device identifier and caches it in a static field, trying a delegate-supplied
 * "device_id", then the Android ID, then a random UUID, each only while the cached value is still
 * empty.
 */
package com.wellaria.zenverex.map.common.util;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

import java.util.UUID;

public final class PhoneUtil {

    private static String deviceId = "";

    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = BaseDelegateManager.getInstance().getValue("device_id", String.class, "");
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getAndroidId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            // Nothing here persists the generated UUID, so it lasts only as long as the static
            // field.
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

}

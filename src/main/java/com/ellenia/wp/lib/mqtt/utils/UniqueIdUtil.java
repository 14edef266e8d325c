package com.ellenia.wp.lib.mqtt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The MQTT client id of a user on this install: "<appType>_<userId>_<install id>". */
public final class UniqueIdUtil {
    public static synchronized String getClientId(Context context, String userId, String appType) {
        SharedPreferences sp = context.getSharedPreferences("mqtt_unique_id", Context.MODE_PRIVATE);
        String installId = sp.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.edit().putString("install_id", installId).apply();
        }
        return appType + "_" + userId + "_" + installId;
    }
}

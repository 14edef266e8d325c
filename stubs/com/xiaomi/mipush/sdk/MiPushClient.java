// Stand-in for Xiaomi push (Xiaomi): keeps the app id and key given at registration; no Xiaomi push service here, so there is no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String appId;
    private static String appKey;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static String getRegId(Context context) {
        return null;
    }
}

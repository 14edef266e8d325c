// Stand-in for Xiaomi push (Xiaomi): registering derives a registration id from app id, key, package and device and sends it to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MiPushClient {
    private static String appId;
    private static String appKey;
    private static String regId;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) device = Build.FINGERPRINT;
        String seed = id + "/" + key + "/" + context.getPackageName() + "/" + device;
        regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, "register")
                .putExtra(PushMessageReceiver.EXTRA_ARGUMENT, regId));
    }

    public static String getRegId(Context context) {
        return regId;
    }
}

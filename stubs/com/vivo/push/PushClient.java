// Stand-in for vivo push (vivo): keeps the config and switch; on a vivo phone with the user's consent push turns on and the registration id derives from package and device.
package com.vivo.push;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.vivo.push.listener.IPushQueryActionListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private PushConfig config;
    private boolean pushOn;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient(context);
        return instance;
    }

    public void initialize(PushConfig config) {
        this.config = config;
    }

    /** vivo push runs on vivo phones only. */
    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    /** State 0 is success; 101 means the device does not support vivo push; 1 without initialize or the privacy consent. */
    public void turnOnPush(IPushActionListener listener) {
        pushOn = isSupport() && config != null && config.isAgreePrivacyStatement();
        listener.onStateChanged(pushOn ? 0 : !isSupport() ? 101 : 1);
    }

    /** 20000 (as vivo) while push is off. */
    public void getRegId(IPushQueryActionListener listener) {
        if (!pushOn) {
            listener.onFail(20000);
            return;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) device = Build.FINGERPRINT;
        String seed = context.getPackageName() + "/" + device;
        listener.onSuccess(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }
}

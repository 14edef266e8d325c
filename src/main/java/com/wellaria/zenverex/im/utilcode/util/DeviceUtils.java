package com.wellaria.zenverex.im.utilcode.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed;

public final class DeviceUtils {

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = PrivacyInterfaceReplacerHookSeed.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

package com.wellaria.zenverex.map.common.util;

import android.content.Context;
import android.provider.Settings;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

public final class DeviceUtils {

    /**
     * The Android ID of the app's context; empty when no context was given to the delegate manager.
     */
    public static String getAndroidId() {
        Context context = BaseDelegateManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

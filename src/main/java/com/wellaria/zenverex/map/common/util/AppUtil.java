package com.wellaria.zenverex.map.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

/**
 * 宿主 App 的版本信息与是否调试包
 */
public class AppUtil {
    private static String appVersion;

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static String getAppVersion() {
        return appVersion != null ? appVersion : getVersionName();
    }

    private static PackageInfo packageInfo() {
        Context context = BaseDelegateManager.getInstance().getContext();
        if (context == null) return null;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** 调试（可调试）包 */
    public static boolean isSnapshot() {
        Context context = BaseDelegateManager.getInstance().getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

package com.wp.apmCommon.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.ellenia.wp.foundation.Foundation;

/**
 * App facts put in every upload header.
 */
public class AppUtil {
    public static final String SDK_VERSION = "1.0.0";
    public static String appId = "";
    public static String appType = "";
    public static String channel = "unknown";
    public static String userFid = "";

    public static String getAppId() {
        return appId;
    }

    public static String getAppType() {
        return appType;
    }

    public static String getAppChannel() {
        return channel;
    }

    public static String getAppVersion() {
        return Foundation.getWPFApplication().getVersionName();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getUserId() {
        String userId = Foundation.getWPFUserData().getUserId();
        return userId == null ? "" : userId;
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}

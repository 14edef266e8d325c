package com.bellarix.llandroidutilcode.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;
import java.util.Set;

/** The process the code runs in. */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    private static String getCurrentProcessName() {
        String name = Application.getProcessName();
        if (name != null && !name.isEmpty()) return name;
        ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        return Utils.getApp().getPackageName();
    }

    /** The main process carries the package name; service processes add ":name". */
    public static boolean isMainProcess() {
        return Utils.getApp().getPackageName().equals(getCurrentProcessName());
    }

    public static Set<Thread> findAllThread() {
        return Thread.getAllStackTraces().keySet();
    }
}

package com.wp.apmCommon.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.wp.apmCommon.ApmCommonManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device facts put in every upload header.
 */
public class DeviceInfoUtil {
    private static String deviceId = "";

    public static void setDeviceId(String id) {
        deviceId = id == null ? "" : id;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSystemCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getCpu() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.HARDWARE;
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Highest frequency of cpu0 in kHz, 0 when the system does not tell.
     */
    public static long getCpuFreq() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            return Long.parseLong(reader.readLine().trim());
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Total memory in bytes.
     */
    public static long getRam() {
        Context context = ApmCommonManager.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}

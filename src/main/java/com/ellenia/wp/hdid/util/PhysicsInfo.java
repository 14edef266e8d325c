/*
 * Builds a device fingerprint by joining the model name, CPU core count, rounded memory size,
 * rounded storage size and screen size and density into one comma-separated string, then hashing
 * it with MHash.hashString. Each part comes from its own public method. The core, memory and
 * screen readers each fall back to a second source when the first fails or is absent, so the
 * branch that runs can change the resulting hash.
 */
package com.ellenia.wp.hdid.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ellenia.wp.hdid.config.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.Objects;

/**
 * 设备基础物理信息：CPU 核数、总存储、总内存及设备指纹 {@link #computeDeviceHash(Context)}。
 * 屏幕分辨率/DPI 见 {@link #getScreenResolution(Context)}。
 */
public class PhysicsInfo {
    /**
     * 计算设备硬件特征哈希值。
     * 用机型、CPU 核数、内存、存储和屏幕参数生成指纹。
     *
     * @param context 用于读取内存/屏幕参数。
     * @return long 类型哈希值。
     */
    public static long computeDeviceHash(Context context) {
        // The key looks like <model>,8,6,128,1080x2400 420.0x420.0, and a change in any one part
        // changes the whole hash.
        StringBuilder hKey = new StringBuilder();
        hKey.append(Build.MODEL);
        hKey.append(",");
        hKey.append(countCpuCores());
        hKey.append(",");
        hKey.append(getTotalMemoryGb(context));
        hKey.append(",");
        hKey.append(getTotalStorageGb());
        hKey.append(",");
        hKey.append(getScreenResolution(context));
        return MHash.hashString(hKey.toString());
    }


    /**
     * 尝试通过扫描目录获取真实 CPU 核心数
     */
    public static int countCpuCores() {
        int result = 0;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // listFiles returns null when the directory is missing or unreadable. requireNonNull
            // turns that into an exception, so the catch falls back to the JVM's processor count.
            File[] files = Objects.requireNonNull(dir.listFiles(cpuFilter));
            result = files.length;
        } catch (Exception e) {
            //目录不可访问时，退回到 JVM 报告的处理器数。
            Logger.e(e.getMessage());
            result = Runtime.getRuntime().availableProcessors();
        }
        return result;
    }

    /**
     * Declared after countCpuCores, but as a static field it is set when the class loads, before
     * any static method can run.
     */
    private static final FileFilter cpuFilter = pathname -> {
        return isCpuDir(pathname);
    };

    /**
     * 判断文件名是否类似 "cpu0", "cpu1" (排除 "cpufreq")
     */
    private static boolean isCpuDir(File f) {
        String name = f.getName();
        if (name.startsWith("cpu")) {
            // Starts at index 3 to skip the cpu prefix. Any non-digit after it, as in cpufreq,
            // rejects the name.
            for (int i = 3; i < name.length(); i++) {
                if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    /**
     * 计算存储空间总容量（2的幂次方GB）
     */
    public static int getTotalStorageGb() {
        StatFs statFS = new StatFs(Environment.getDataDirectory().getPath());
        long storageBytes = statFS.getTotalBytes();

        // Doubles from 1 GiB until the value reaches the total. 120 GiB gives 128, exactly 64 GiB
        // stays at 64 because the test is >, and any total up to 1 GiB gives 1.
        long power2Gb = 1 << 30;
        while (storageBytes > power2Gb) {
            power2Gb = power2Gb << 1;
        }
        return (int) (power2Gb >> 30);
    }

    /**
     * 计算物理内存总容量（向上取整的GB）
     */
    public static int getTotalMemoryGb(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        if (am != null) {
            am.getMemoryInfo(memoryInfo);
            return bytesToGbRoundUp(memoryInfo.totalMem);
        } else {
            //ActivityManager 不可用时，读取 /proc/meminfo。
            return bytesToGbRoundUp(readMemTotalBytes());
        }


    }

    /**
     * 直接从 /proc/meminfo 获取 MemTotal(bytes)，读取失败返回 0。
     */
    public static long readMemTotalBytes() {
        try (FileReader fr = new FileReader("/proc/meminfo"); BufferedReader br = new BufferedReader(fr, 2048)) {
            String line;
            // 读取第一行，例如：MemTotal:  1260200 kB
            line = br.readLine();
            int beginIndex = line.indexOf("MemTotal:");
            String kb = line.substring(beginIndex).replaceAll("\\D+", "");
            // Multiplies the kB figure by 1024: the example's 1260200 kB becomes 1290444800 bytes,
            // which bytesToGbRoundUp turns into 2. A missing MemTotal label, an empty file or a
            // value beyond the int range throws, and the method returns 0.
            return Integer.parseInt(kb) * 1024L;
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return 0;
    }

    /**
     * 取屏幕分辨率及 xdpi、ydpi，组成带空格的一行字符串（与 {@link #computeDeviceHash} 内拼接一致）。
     */
    public static String getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm;
        if (wm != null) {
            //获取物理分辨率，不受缩放影响
            dm = new DisplayMetrics();
            // getRealMetrics includes system bar areas, while the fallback's resource metrics can
            // report a smaller size, so the two branches may give different strings for the same
            // screen.
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            //获取系统调整后的逻辑分辨率。
            dm = context.getResources().getDisplayMetrics();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(dm.widthPixels).append("x").append(dm.heightPixels);
        sb.append(" ").append(dm.xdpi).append("x").append(dm.ydpi);

        return sb.toString();
    }

    private static int bytesToGbRoundUp(long bytes) {
        // Returns the whole GiB count plus one if any bytes remain; minus binds tighter than &, so
        // the mask is 2^30 - 1. For example, 3 GiB plus one byte gives 4, exactly 4 GiB gives 4,
        // and 0 gives 0.
        return (int) (bytes >> 30) + ((int) (bytes & (1 << 30) - 1) == 0 ? 0 : 1);
    }
}

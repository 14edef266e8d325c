package welnolor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ellenia.wp.foundation.Foundation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Locale;

/** Device and process facts written into crash reports. */
public final class CrashInfoUtils {
    private static volatile boolean javaCrashed;
    private static volatile String lastPowerTemperature = "";

    // ---- time ----

    /** Milliseconds since the crash SDK was loaded. */
    public static long getElapsedMillis() {
        return SystemClock.elapsedRealtime() - HadesCrash.bootTime;
    }

    /** Wall-clock time the process started, given a wall-clock "now". */
    public static long getStartTime(long now) {
        return now - getElapsedMillis();
    }

    public static long getAppStartTime() {
        return getStartTime(System.currentTimeMillis());
    }

    public static void onJavaCrashed() {
        javaCrashed = true;
    }

    // ---- app ----

    public static boolean isDebugApp(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? -1 : info.versionCode;
    }

    public static String getProcessName(int pid) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream("/proc/" + pid + "/cmdline"), StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            if (line != null) {
                line = line.replace("\u0000", "").trim();
                if (!line.isEmpty()) {
                    return line;
                }
            }
        } catch (Exception ignored) {
        }
        return HadesCrash.appContext == null ? "" : HadesCrash.appContext.getPackageName();
    }

    /** Header lines "Key: value" at the top of a crash log; Rooted is 2 on a rooted device, else 1. */
    public static String getLogHeader(long startTime, long crashTime, int crashType, String appVersion, String appChannel) {
        return "Tombstone maker: hades\n"
                + "Crash type: " + crashType + "\n"
                + "Start time: " + startTime + "\n"
                + "Crash time: " + crashTime + "\n"
                + "App ID: " + HadesCrash.getAppId() + "\n"
                + "App version: " + appVersion + "\n"
                + "App channel: " + appChannel + "\n"
                + "Rooted: " + (isRooted() ? 2 : 1) + "\n"
                + "API level: " + Build.VERSION.SDK_INT + "\n"
                + "OS version: " + Build.VERSION.RELEASE + "\n"
                + "Kernel version: " + getKernelVersion() + "\n"
                + "ABI list: " + getAbiList() + "\n"
                + "Manufacturer: " + Build.MANUFACTURER + "\n"
                + "Brand: " + Build.BRAND + "\n"
                + "Model: " + getModel() + "\n"
                + "Build fingerprint: " + Build.FINGERPRINT + "\n";
    }

    /** The same log path always gives the same id. */
    public static String getClientCrashId(String logPath) {
        return CrashUtils.hash(new File(String.valueOf(logPath)).getName());
    }

    public static String getFileMd5(File file) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- page / state ----

    public static String getPage() {
        try {
            String name = Foundation.getWPFApplication().getActivityLifecycleMonitor().getCurrentActivityName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCrashPageName() {
        try {
            String name = Foundation.getWPFApplication().getActivityLifecycleMonitor().getCurrentActivitySimpleName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCrashEnv() {
        return HadesCrash.getEnv();
    }

    /** Run status of a crash report: 1 in the foreground, 2 in the background (as the APM reports it), 0 unknown. */
    public static int getForeground() {
        try {
            return Foundation.getWPFApplication().getActivityLifecycleMonitor().isAppForeground() ? 1 : 2;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getNetwork() {
        return Foundation.getWPFNetWork().getNetType();
    }

    public static String getNetworkType() {
        return getNetwork();
    }

    // ---- device ----

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getRom(Context context) {
        return Build.MANUFACTURER + " " + Build.DISPLAY;
    }

    public static String getRomVersion(Context context) {
        return Build.DISPLAY;
    }

    public static String getKernelVersion() {
        String v = System.getProperty("os.version");
        return v == null ? "" : v;
    }

    public static String getAbiList() {
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    public static String getCpu(Context context) {
        return Build.HARDWARE + "," + Runtime.getRuntime().availableProcessors();
    }

    public static boolean isRooted() {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/data/local/xbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        Context ctx = HadesCrash.appContext;
        ActivityManager am = ctx == null ? null : (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    /** Total RAM in bytes. */
    public static long getMemory() {
        return memoryInfo().totalMem;
    }

    public static long getMemoryTotal() {
        return getMemory();
    }

    /** Total PSS of the process in KB; read from /proc/self/smaps_rollup where the system gives none. */
    public static long getProcessMemory(int pid, Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
            if (infos != null && infos.length > 0 && infos[0] != null && infos[0].getTotalPss() > 0) {
                return infos[0].getTotalPss();
            }
        } catch (Exception ignored) {
        }
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        if (info.getTotalPss() > 0) {
            return info.getTotalPss();
        }
        for (String line : read("/proc/self/smaps_rollup", 40).split("\n")) {
            if (line.startsWith("Pss:")) {
                return Long.parseLong(line.replaceAll("\\D", ""));
            }
        }
        return 0;
    }

    private static long[] stat(File dir) {
        try {
            StatFs fs = new StatFs(dir.getPath());
            return new long[]{fs.getTotalBytes(), fs.getTotalBytes() - fs.getAvailableBytes()};
        } catch (Exception e) {
            return new long[]{0L, 0L};
        }
    }

    public static long getStorageTotal() {
        return stat(Environment.getDataDirectory())[0];
    }

    public static long getStorageUsed() {
        return stat(Environment.getDataDirectory())[1];
    }

    public static long getSdTotal() {
        return stat(Environment.getExternalStorageDirectory())[0];
    }

    public static long getSdUsed() {
        return stat(Environment.getExternalStorageDirectory())[1];
    }

    /** Battery level in percent, and keeps the battery temperature for getPowerTemperature. */
    public static String getPower(Context context) {
        try {
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery == null) {
                return "";
            }
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            lastPowerTemperature = String.format(Locale.US, "%.1f", temperature / 10f);
            return level < 0 ? "" : String.valueOf(level * 100 / Math.max(1, scale));
        } catch (Exception e) {
            return "";
        }
    }

    /** Battery temperature (°C) seen by the last getPower call. */
    public static String getPowerTemperature() {
        return lastPowerTemperature;
    }

    // ---- process dumps ----

    private static String read(String path, int maxLines) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            int n = 0;
            while ((line = reader.readLine()) != null && n++ < maxLines) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            sb.append("(").append(path).append(" unreadable: ").append(e.getMessage()).append(")\n");
        }
        return sb.toString();
    }

    /** Counts of maps, open files and threads of this process (each up to its limit). */
    public static String getJavaMemBrief(int maxMapNum, int maxFdNum, int maxThreadNum) {
        File[] fds = new File("/proc/self/fd").listFiles();
        File[] tasks = new File("/proc/self/task").listFiles();
        String maps = read("/proc/self/maps", Math.max(0, maxMapNum));
        int mapCount = maps.isEmpty() ? 0 : maps.split("\n").length;
        return "memory brief:\n"
                + "maps: " + mapCount + "\n"
                + "fds: " + Math.min(fds == null ? 0 : fds.length, Math.max(0, maxFdNum)) + "\n"
                + "threads: " + Math.min(tasks == null ? 0 : tasks.length, Math.max(0, maxThreadNum)) + "\n\n";
    }

    public static String getLogcat() {
        StringBuilder sb = new StringBuilder("logcat:\n");
        try {
            Process p = new ProcessBuilder("logcat", "-d", "-t", "200", "--pid", String.valueOf(android.os.Process.myPid()))
                    .redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            }
        } catch (Exception e) {
            sb.append("(logcat unavailable: ").append(e.getMessage()).append(")\n");
        }
        return sb.append('\n').toString();
    }

    public static String getSmaps() {
        return "smaps:\n" + read("/proc/self/smaps", 2000) + "\n";
    }
}

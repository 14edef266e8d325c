/*
 * Decides whether the app holds only approximate location, which is checked only on Android 12 and
 * later for two manufacturers, and reports the result. When the feature switch is on,
 * checkFineLocation runs detectFineLocation on a ThreadUtil worker. That method stores the
 * approximate-only result in fineLocationGranted and posts its negation to the callback on the
 * main thread; when the switch is off, true is posted without detection. detectFineLocation then
 * passes the same value to reportFineLocationStatus, which keeps the last value and report date in
 * MMKV to limit events. detectFineLocationStatus runs the check synchronously and only updates
 * fineLocationStatus.
 */
package com.wellaria.zenverex.location.detect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.location.utils.LocMonitorReport;
import com.wellaria.zenverex.location.utils.ThreadUtil;
import com.wellaria.zenverex.map.common.util.MMKVUtils;
import com.wellaria.zenverex.map.common.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FineLocationDetect {
    public interface FineLocationCallback {
        /**
         * @param fineLocation true：精准定位
         */
        void onFineLocation(boolean fineLocation);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds isApproximateLocationOnly's result; volatile so the main-thread read sees the worker's
     * write.
     */
    private static volatile boolean fineLocationGranted;


    /**
     * 0:模糊定位；1:精准定位；-1未检测；
     */
    public static volatile int fineLocationStatus = -1;

    private static void notifyFineLocation(FineLocationCallback callback) {
        // True reaches the callback when the last detection found the app not limited to
        // approximate location.
        callback.onFineLocation(!fineLocationGranted);
    }

    private static void notifyGranted(FineLocationCallback callback) {
        callback.onFineLocation(true);
    }

    private static void detectFineLocation(FineLocationCallback callback) {
        fineLocationGranted = isApproximateLocationOnly(Utils.getApplication());
        mainHandler.post(() -> notifyFineLocation(callback));
        // Runs on the worker after the post, with the same negated value the callback receives.
        reportFineLocationStatus(!fineLocationGranted);
    }

    /**
     * In both branches the callback runs on the main thread.
     */
    public static void checkFineLocation(FineLocationCallback callback) {
        if (LocMdapAdapterUtils.getLocNewSwitch().isEnableFineLocationDetect()) {
            ThreadUtil.getInstance().execute(() -> {
                detectFineLocation(callback);
            });
        } else {
            mainHandler.post(() -> {
                notifyGranted(callback);
            });
        }
    }

    /**
     * A granted vendor permission is taken to mean approximate-only.
     */
    private static boolean hasHuaweiApproximatePermission(Context context) {
        String approximatePermission = "com.huawei.permission.ACCESS_APPROXIMATELY_LOCATION";
        if (hasPermission(context, approximatePermission)) {
            return true;
        }
        return false;
    }


    /**
     * Runs on the caller's thread, including the content-provider query on VIVO devices, and
     * neither reports nor changes fineLocationGranted.
     */
    public static int detectFineLocationStatus() {
        fineLocationStatus = isApproximateLocationOnly(Utils.getApplication()) ? 0 : 1;
        return fineLocationStatus;
    }

    private static String getManufacturer() {
        return Build.MANUFACTURER.toUpperCase();
    }

    /**
     * 精准定位状态每天上报一次
     * 每天模糊-> 每天第一次进行上报
     * 每天精确-> 不上报，等第二天模糊上报一次
     */
    private static void reportFineLocationStatus(boolean isApprox) {
        HashMap<String, Object> map = new HashMap<>(2);
        boolean lastFineLocationStatus = MMKVUtils.getBoolean("loc_fine_location", true);
        // Example: stored true, called with false, gives a status 1 report. Stored false on date
        // D1, called with false on D1, sends nothing; called with false on D2, it reports 0 and
        // stores D2. Called with true while true is stored, it never reports.
        if (!MMKVUtils.contains("loc_fine_location")) {//第一次，状态默认改value
            MMKVUtils.put("loc_fine_location", isApprox);
            MMKVUtils.put("last_report_date", formatCurrentDate());
        } else if (lastFineLocationStatus != isApprox) {
            //状态进行切换的时候：fine_location_status字段为1/2:模糊定位/精准定位
            MMKVUtils.put("loc_fine_location", isApprox);
            MMKVUtils.put("last_report_date", formatCurrentDate());
            map.put("fine_location_status", isApprox ? 2 : 1);
            map.put("enableFineLocationDetect", LocMdapAdapterUtils.getLocNewSwitch().isEnableFineLocationDetect());
            LocMonitorReport.sensorsReport("fine_location_detect", map);
        } else {
            //状态一样的时，模糊定位：每天上报一次，精准定位不上报
            String lastDate = MMKVUtils.getString("last_report_date");
            String currentDate = formatCurrentDate();
            // Without a date, the same-value branch cannot compare days, so it sends nothing.
            if (currentDate == null) return;
            if (!isApprox && !currentDate.equals(lastDate)) {
                MMKVUtils.put("last_report_date", currentDate);
                // 每天仅上报一次，不展示为精准定位状态
                map.put("fine_location_status", 0);
                LocMonitorReport.sensorsReport("fine_location_detect", map);
            }
        }
    }

    @Nullable
    private static String formatCurrentDate() {
        try {
            Date now = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return formatter.format(now);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 该方案是针对部分模糊定位权限的机型做处理
     *
     * @return true ：模糊定位，false：精准定位
     */
    private static boolean isApproximateLocationOnly(Context application) {
        // Below API 31 the result is always false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        String manufacturer = getManufacturer();
        // Manufacturer is upper-cased first, so "vivo" and "Vivo" also match.
        if (manufacturer.equals("HUAWEI")) {
            return hasHuaweiApproximatePermission(application);
        }

        if (manufacturer.equals("VIVO")) {
            return isVivoCoarseLocation(application);
        }

        return false;
    }

    private static boolean isVivoCoarseLocation(Context application) {
        boolean isApproximate = false;
        // The value cached from an earlier query is the starting result.
        if (MMKVUtils.contains("vivo_coarse")) {
            isApproximate = MMKVUtils.getBoolean("vivo_coarse");
        }
        String content_url = "content://com.vivo.permissionmanager.provider.permission/fuzzy_location_apps";
        Uri coarse_location_url = Uri.parse(content_url);
        Cursor coarse_location = null;
        String select = "package_name=?";
        String[] projection = new String[]{"package_name", "selected_fuzzy"};
        String[] mSelectionArgs = new String[]{application.getPackageName()};
        try {
            coarse_location = application.getContentResolver().query(coarse_location_url, projection, select, mSelectionArgs, null);
            // Each row overwrites the result, so the last row decides; a null cursor or no rows
            // keeps the cached value.
            while (null != coarse_location && coarse_location.moveToNext()) {
                String pkgName = coarse_location.getString(0);
                int fuzzy_auth = coarse_location.getInt(1);
                if (fuzzy_auth == 1 && pkgName != null) {
                    isApproximate = true;
                } else {
                    isApproximate = false;
                }
            }
            if (coarse_location != null) {
                coarse_location.close();
            }
            // Stored only after a query that did not throw; on a throw, the starting value is
            // returned unsaved.
            MMKVUtils.put("vivo_coarse", isApproximate);
        } catch (Throwable e) {
            if (coarse_location != null) {
                coarse_location.close();
            }
        }
        return isApproximate;
    }

    private static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}

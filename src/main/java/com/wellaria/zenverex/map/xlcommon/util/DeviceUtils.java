/*
 * Reads device and app facts through the application Context stored by init: network state and
 * type, app version, screen density, permissions, Wi-Fi scan results and cell towers. init must
 * run before any other call. Until then appContext is null, so the methods that catch Exception
 * return false, "" or an empty collection, while getAppVersionName, getAppVersionCode and dp2px
 * throw. Version name and code are cached in static fields after the first successful lookup.
 * Failures are logged through LogUtils or printed rather than thrown.
 */
package com.wellaria.zenverex.map.xlcommon.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.sydavex.lbs.model.HllCellInfo;
import com.sydavex.lbs.model.HllWifiInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class DeviceUtils {

    private static Context appContext;

    private static String appVersionName = "";
    private static int appVersionCode = 0;
    private static String reservedValue = "";
    private static String reservedText = "";
    private static String reservedLabel = "";
    private static String reservedInfo = "";

    public static void init(Context context){
        // Keeps the application context rather than the caller's, so holding it in a static field
        // does not keep an Activity alive.
        appContext = context.getApplicationContext();
    }

    /**
     * 网络可用性
     *
     * @return boolean
     */
    private static boolean isNetworkConnected() {
        boolean connected = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // The result is true only when an active network exists and reports isConnected; no
            // active network, or any exception, gives false.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                connected = true;
            }

            return connected;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 网络可用性
     *
     * @return boolean
     */
    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    /**
     * app版本name
     *
     * @return {@link String}
     */
    public static String getAppVersionName() {
        try {
            // The empty string marks the name as not yet loaded. If the package reports a null
            // versionName, isEmpty stays true and the lookup repeats on every call.
            if (!TextUtils.isEmpty(appVersionName)) {
                return appVersionName;
            }
            PackageManager packageManager = appContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersionName;
    }

    /**
     * app版本Code
     *
     * @return code
     */
    public static int getAppVersionCode() {
        try {
            // Zero marks the code as not yet loaded, so an app whose versionCode is 0 queries the
            // PackageManager on every call.
            if (appVersionCode != 0) {
                return appVersionCode;
            }
            PackageManager packageManager = appContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersionCode;
    }

    /**
     * 获取网络类型
     *
     * @return {@link String}
     */
    public static String getNetType() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Wi-Fi gives "WiFi". Mobile gives "4G" for LTE when not roaming, "3G" for UMTS or
            // HSDPA, or for EVDO_0 when not roaming, and "2G" for any other subtype. No active
            // network, any other transport, or an exception gives "".
            if (activeNetworkInfo == null) {
                return "";
            } else {
                int type = activeNetworkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return "WiFi";
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    int subtype = activeNetworkInfo.getSubtype();
                    TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService("phone");
                    if (subtype == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                        return "4G";
                    } else if (subtype == TelephonyManager.NETWORK_TYPE_UMTS || subtype == TelephonyManager.NETWORK_TYPE_HSDPA || (subtype == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming())) {
                        return "3G";
                    } else {
                        // Every mobile subtype not matched above ends here; LTE while roaming, for
                        // example, returns "2G" because it fails both earlier tests.
                        return "2G";
                    }
                } else {
                    return "";
                }
            }
        } catch (Exception e) {
            LogUtils.logError("getNetType : " + e.getMessage());
            return "";
        }
    }

    public static int dp2px(float dp) {
        // Converts dp to pixels by the screen density and rounds with +0.5 before truncating, so
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        float scale = appContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 判断权限
     */
    public static boolean checkPermission(Context context, String permission) {
        // 判断是否已经有权限了
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // 6.0以上
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            // 6.0及以下
            if (PermissionChecker.checkPermission(context, permission, Process.myPid(), Process.myUid(), context.getPackageName()) != PermissionChecker.PERMISSION_GRANTED) {
                // API levels above M use ContextCompat. M and below take this branch, where
                // PermissionChecker also gets this process's pid, uid and package name, and any
                // result other than granted returns false.
                return false;
            }
        }
        return true;
    }

    /**
     * Wi-Fi access points of the last scan; empty without permission or before init.
     */
    public static List<HllWifiInfo> getWifiList() {
        // The list is created before the try, so any failure, including a null appContext or a
        // null scan list, still returns a list; entries added before an exception stay in it.
        List<HllWifiInfo> list = new ArrayList<>();
        try {
            WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            for (ScanResult result : wifiManager.getScanResults()) {
                // Keeps each result's SSID, BSSID and signal level, in the order the WifiManager
                // returns them.
                list.add(new HllWifiInfo(result.SSID, result.BSSID, result.level));
            }
        } catch (Exception e) {
            LogUtils.logError("getWifiList : " + e.getMessage());
        }
        return list;
    }

    /**
     * Registered cells the telephony service reports (GSM, WCDMA, LTE); empty without permission.
     */
    public static LinkedHashSet<HllCellInfo> getCellInfo() {
        // LinkedHashSet keeps the reported order and drops entries that HllCellInfo's equals and
        // hashCode treat as the same.
        LinkedHashSet<HllCellInfo> set = new LinkedHashSet<>();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            List<CellInfo> cells = telephonyManager.getAllCellInfo();
            // getAllCellInfo can return null, in which case the empty set is returned.
            if (cells == null) {
                return set;
            }
            for (CellInfo cell : cells) {
                HllCellInfo info = new HllCellInfo();
                if (cell instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                    // For LTE the tracking area code goes into lac, the cell identity into cid and
                    // the physical cell id into psc, so all three radio types fill one shape.
                    info.type = HllCellInfo.LTE;
                    info.mcc = id.getMccString();
                    info.mnc = id.getMncString();
                    info.lac = id.getTac();
                    info.cid = id.getCi();
                    info.psc = id.getPci();
                    info.dbm = ((CellInfoLte) cell).getCellSignalStrength().getDbm();
                } else if (cell instanceof CellInfoGsm) {
                    CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                    info.type = HllCellInfo.GSM;
                    info.mcc = id.getMccString();
                    info.mnc = id.getMncString();
                    info.lac = id.getLac();
                    info.cid = id.getCid();
                    // GSM sets no psc here, so that field keeps HllCellInfo's default.
                    info.dbm = ((CellInfoGsm) cell).getCellSignalStrength().getDbm();
                } else if (cell instanceof CellInfoWcdma) {
                    CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
                    info.type = HllCellInfo.WCDMA;
                    info.mcc = id.getMccString();
                    info.mnc = id.getMncString();
                    info.lac = id.getLac();
                    info.cid = id.getCid();
                    info.psc = id.getPsc();
                    info.dbm = ((CellInfoWcdma) cell).getCellSignalStrength().getDbm();
                } else {
                    // Any other kind of cell, such as CDMA, is skipped rather than added with
                    // empty fields.
                    continue;
                }
                set.add(info);
            }
        } catch (Exception e) {
            LogUtils.logError("getCellInfo : " + e.getMessage());
        }
        return set;
    }
}

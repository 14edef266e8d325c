/*
 * Stores the last known APK version and build number, plus a longitude and latitude, in a private
 * SharedPreferences file named after the package. UpgradeDownloader writes the two versions and
 * reads them back when it builds a DownloadedApk.
 */
package cn.zenverex.wp.upgrademanager;

import android.content.Context;
import android.content.SharedPreferences;

class SpCache {

    private static final String SP_NAME = "_upgrade_sp_cache";
    private SharedPreferences sp;

    private static final String KEY_VERSION = "version";
    private static final String KEY_BUILD_NO = "build_no";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";

    public SpCache(Context context) {
        sp = context.getSharedPreferences(context.getPackageName() + SP_NAME, Context.MODE_PRIVATE);
    }

    public String getVersion() {
        return sp.getString(KEY_VERSION, "");
    }

    public void putVersion(String version) {
        sp.edit().putString(KEY_VERSION, version).apply();
    }

    public String getAppBuildNo() {
        return sp.getString(KEY_BUILD_NO, "");
    }

    public void putAppBuildNo(String buildNo) {
        sp.edit().putString(KEY_BUILD_NO, buildNo).apply();
    }

    /**
     * SharedPreferences has no double type, so the value is kept as its raw 64-bit pattern, and
     * longBitsToDouble restores it exactly.
     */
    public void putLongitude(double longitude) {
        sp.edit().putLong(KEY_LONGITUDE, Double.doubleToRawLongBits(longitude)).apply();
    }

    public double getLongitude() {
        // A missing key gives bits 0, which decode to 0.0.
        return Double.longBitsToDouble(sp.getLong(KEY_LONGITUDE, 0));
    }

    public void putLatitude(double latitude) {
        sp.edit().putLong(KEY_LATITUDE, Double.doubleToRawLongBits(latitude)).apply();
    }

    public double getLatitude() {
        return Double.longBitsToDouble(sp.getLong(KEY_LATITUDE, 0));
    }
}

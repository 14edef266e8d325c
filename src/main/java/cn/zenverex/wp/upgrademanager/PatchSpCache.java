/*
 * Persists, per patch type, the app version, build number and patch version saved at the last
 * successful patch install. They live in a private SharedPreferences file named after the package.
 * Mount.dispatchUpgrade reads them to decide whether a stored patch version still applies, and
 * clears them once the app has changed.
 */
package cn.zenverex.wp.upgrademanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.zenverex.wp.upgrademanager.report.Reporter;
import cn.zenverex.wp.upgrademanager.report.Status;

class PatchSpCache {

    private static final String SP_NAME = "_patch_upgrade_sp_cache";
    private SharedPreferences sp;
    /**
     * Each key prefix is joined with the patch type, so type "hotfix" keeps its app version under
     * "app_version_hotfix" and different types never share entries.
     */
    private static final String KEY_APP_VERSION = "app_version_";
    private static final String KEY_BUILD_NO = "build_no_";
    private static final String KEY_PATCH_VERSION = "patch_version_";

    public PatchSpCache(Context context) {
        sp = context.getSharedPreferences(context.getPackageName() + SP_NAME, Context.MODE_PRIVATE);
    }

    public String getAppVersion(String patchType) {
        return sp.getString(KEY_APP_VERSION + patchType, "");
    }

    public void putAppVersion(String patchType, String version) {
        sp.edit().putString(KEY_APP_VERSION + patchType, version).apply();
    }

    public String getAppBuildNo(String patchType) {
        return sp.getString(KEY_BUILD_NO + patchType, "");
    }

    public void putAppBuildNo(String patchType, String buildNo) {
        sp.edit().putString(KEY_BUILD_NO + patchType, buildNo).apply();
    }

    public String getPatchVersion(String patchType) {
        return sp.getString(KEY_PATCH_VERSION + patchType, "");
    }

    public void putPatchVersion(String patchType, String patchVersion) {
        sp.edit().putString(KEY_PATCH_VERSION + patchType, patchVersion).apply();
    }

    /**
     * Each removal is its own apply() edit, and all three entries of the type are removed.
     */
    public void clear(String patchType) {
        sp.edit().remove(KEY_APP_VERSION + patchType).apply();
        sp.edit().remove(KEY_BUILD_NO + patchType).apply();
        sp.edit().remove(KEY_PATCH_VERSION + patchType).apply();
    }

    /**
     * Nothing is stored or reported unless all three values are non-empty. Otherwise the three
     * entries are written, and an INSTALLED event is reported with the patch type and version.
     */
    public void installSuccess(String patchType, String appVersion, String appBuildNo, String patchVersion) {
        if (TextUtils.isEmpty(appVersion) || TextUtils.isEmpty(appBuildNo) || TextUtils.isEmpty(patchVersion)){
            return;
        }
        putAppVersion(patchType, appVersion);
        putAppBuildNo(patchType, appBuildNo);
        putPatchVersion(patchType, patchVersion);
        Reporter.report(Status.INSTALLED, appVersion, appBuildNo, true, GlobalValue.MDAP_APP_KEY, patchType, patchVersion);
    }
}

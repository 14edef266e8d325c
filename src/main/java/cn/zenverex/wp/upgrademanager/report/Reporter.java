package cn.zenverex.wp.upgrademanager.report;

import com.ellenia.wp.foundation.Foundation;

/** Writes each upgrade step to the online log. */
public final class Reporter {
    private static final String TAG = "UpgradeReport";

    public static void report(Status status, String version, String appBuildNo, boolean degradeOldMdap, String appKey) {
        report(status, version, appBuildNo, degradeOldMdap, appKey, null, null);
    }

    public static void report(Status status, String version, String appBuildNo, boolean degradeOldMdap, String appKey,
                              String patchType, String patchVersion) {
        Foundation.getLog().onlineI(TAG, "status=" + status + ",version=" + version + ",appBuildNo=" + appBuildNo
                + ",degradeOldMdap=" + degradeOldMdap + ",appKey=" + appKey
                + (patchType == null ? "" : ",patchType=" + patchType + ",patchVersion=" + patchVersion));
    }
}

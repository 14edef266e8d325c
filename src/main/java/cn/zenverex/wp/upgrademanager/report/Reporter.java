package cn.zenverex.wp.upgrademanager.report;

import com.ellenia.wp.foundation.Foundation;

/** Writes each upgrade step to the online log. */
public final class Reporter {
    private static final String TAG = "UpgradeReport";
    private static ReportEnv env;

    /** The report server; each logged step names it. */
    public static void setEnv(ReportEnv reportEnv) {
        env = reportEnv;
    }

    public static void report(Status status, String version, String appBuildNo, boolean degradeOldMdap, String appKey) {
        report(status, version, appBuildNo, degradeOldMdap, appKey, null, null);
    }

    public static void report(Status status, String version, String appBuildNo, boolean degradeOldMdap, String appKey,
                              String patchType, String patchVersion) {
        Foundation.getLog().onlineI(TAG, "status=" + status + ",version=" + version + ",appBuildNo=" + appBuildNo
                + ",degradeOldMdap=" + degradeOldMdap + ",appKey=" + appKey
                + (patchType == null ? "" : ",patchType=" + patchType + ",patchVersion=" + patchVersion)
                + (env == null ? "" : ",env=" + env.getBaseUrl()));
    }
}

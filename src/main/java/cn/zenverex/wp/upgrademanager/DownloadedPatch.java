package cn.zenverex.wp.upgrademanager;

import java.io.File;

/** A downloaded patch file for an app version. */
public class DownloadedPatch {
    private final File file;
    private final String md5;
    private final String appVersion;
    private final String appBuildNo;
    private final String patchType;
    private final String patchVersion;
    private final PatchSpCache cache;

    DownloadedPatch(File file, String md5, String appVersion, String appBuildNo, String patchType,
                    String patchVersion, PatchSpCache cache) {
        this.file = file;
        this.md5 = md5;
        this.appVersion = appVersion;
        this.appBuildNo = appBuildNo;
        this.patchType = patchType;
        this.patchVersion = patchVersion;
        this.cache = cache;
    }

    public File getFile() {
        return file;
    }

    public String getMd5() {
        return md5;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppBuildNo() {
        return appBuildNo;
    }

    public String getPatchType() {
        return patchType;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    /** Records that this patch is installed, so the next check sends its version. */
    public void installSuccess() {
        cache.installSuccess(patchType, appVersion, appBuildNo, patchVersion);
    }
}

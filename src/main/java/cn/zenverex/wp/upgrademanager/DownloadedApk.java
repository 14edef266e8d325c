package cn.zenverex.wp.upgrademanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** A downloaded and checked APK of a given version. */
public class DownloadedApk {
    private final File apk;
    private final String md5;
    private final String version;
    private final String appBuildNo;

    public DownloadedApk(File apk, String md5, String version, String appBuildNo) {
        this.apk = apk;
        this.md5 = md5;
        this.version = version;
        this.appBuildNo = appBuildNo;
    }

    public File getApk() {
        return apk;
    }

    public String getMd5() {
        return md5;
    }

    public String getVersion() {
        return version;
    }

    public String getAppBuildNo() {
        return appBuildNo;
    }

    /** Starts the system installer for this APK. */
    public void install(Context context) {
        Util.install(context, this);
    }

    /** The URI the installer reads the APK from; read access is granted on the intent. */
    Uri findPlatformUri(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Uri.fromFile(apk);
    }
}

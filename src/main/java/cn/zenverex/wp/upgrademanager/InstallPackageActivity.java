package cn.zenverex.wp.upgrademanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

/** Asks for the install permission, then installs the APK it was started for. */
public class InstallPackageActivity extends Activity {
    private static final int REQUEST_INSTALL = 1001;
    private static final String EXTRA_APK = "apk";
    private static final String EXTRA_MD5 = "md5";
    private static final String EXTRA_VERSION = "version";
    private static final String EXTRA_BUILD = "build";

    static void install(Context context, DownloadedApk apk) {
        Intent intent = new Intent(context, InstallPackageActivity.class)
                .putExtra(EXTRA_APK, apk.getApk().getAbsolutePath())
                .putExtra(EXTRA_MD5, apk.getMd5())
                .putExtra(EXTRA_VERSION, apk.getVersion())
                .putExtra(EXTRA_BUILD, apk.getAppBuildNo())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mount.getAndroidOInstall().requestInstallPermission(this, REQUEST_INSTALL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INSTALL && getPackageManager().canRequestPackageInstalls()) {
            Intent in = getIntent();
            Util.install19(this, new DownloadedApk(new File(in.getStringExtra(EXTRA_APK)),
                    in.getStringExtra(EXTRA_MD5), in.getStringExtra(EXTRA_VERSION), in.getStringExtra(EXTRA_BUILD)));
        }
        finish();
    }
}

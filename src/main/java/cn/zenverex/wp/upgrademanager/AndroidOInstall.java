package cn.zenverex.wp.upgrademanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** How the app asks for the "install unknown apps" permission on Android O and later. */
public class AndroidOInstall {
    /** Opens the system page for this app's install permission. */
    public void requestInstallPermission(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}

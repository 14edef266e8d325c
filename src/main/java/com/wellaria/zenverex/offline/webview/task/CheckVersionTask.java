package com.wellaria.zenverex.offline.webview.task;

import android.content.SharedPreferences;

import com.wellaria.zenverex.offline.webview.OfflineWebViewManager;

import java.io.File;

/**
 * Run at init: packages installed under another app key are dropped; the others are brought up
 * to date.
 */
public class CheckVersionTask implements Runnable {

    private static final String KEY_APP_KEY = "app_key";

    @Override
    public void run() {
        OfflineWebViewManager manager = OfflineWebViewManager.getInstance();
        SharedPreferences prefs = manager.getPreferences();
        String appKey = String.valueOf(manager.getAppKey());
        if (!appKey.equals(prefs.getString(KEY_APP_KEY, appKey))) {
            manager.clearPackages();
        }
        prefs.edit().putString(KEY_APP_KEY, appKey).apply();
        File[] packages = new File(com.wellaria.zenverex.offline.webview.utils.PackageUtil.getRootDir()).listFiles(File::isDirectory);
        if (packages == null) {
            return;
        }
        for (File dir : packages) {
            if (!dir.getName().endsWith(".tmp")) {
                new CheckAndUpdateTask(dir.getName()).run();
            }
        }
    }
}

package com.wellaria.zenverex.offline.webview;

import com.wellaria.zenverex.offline.webview.log.OfflineWebLog;
import com.wellaria.zenverex.offline.webview.utils.OfflineFileUtils;
import com.wellaria.zenverex.offline.webview.utils.PackageUtil;

import java.io.File;

/**
 * Deletes the whole offline package root directory.
 */
class OfflineWebViewManager$1 implements Runnable {
    @Override
    public void run() {
        try {
            // Any failure, runtime errors included, is logged and never leaves the task.
            OfflineFileUtils.deleteDir(new File(PackageUtil.getRootDir()));
        } catch (Exception e) {
            OfflineWebLog.e(OfflineWebViewManager.logTag, e);
        }
    }
}

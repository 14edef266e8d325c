/*
 * Resolves the app's shared storage folders and creates them if absent. getBaseDir picks a root,
 * and getTypeDir adds a lowercase subfolder for each TopLevelType under it. The root is chosen
 * anew on each call, so it can move once storage or permission state changes.
 */
package com.sydavex.util;

import android.Manifest;
import android.os.Environment;

import com.sydavex.util.permission.PermissionUtil;
import com.bellarix.llandroidutilcode.util.AppUtils;
import com.bellarix.llandroidutilcode.util.SDCardUtils;
import com.bellarix.llandroidutilcode.util.Utils;

import java.io.File;
import java.util.Locale;

/**
 * 小拉共享Android储存目录的管理；区分Android10之前的版本; 大的文件就不要用这个了，直接用路径模块去加载
 */
public final class XLFileManager {

    private static File getBaseDir() {
        File baseCacheFile;
        // The root is chosen as follows. With no external storage it is filesDir/xlcx. Below
        // Android Q with write permission it is <external root>/<package name>. Otherwise it is
        // the app-specific Downloads directory/xlcx.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            // 如果没有 内存卡
            baseCacheFile = new File(Utils.getApp().getFilesDir(), "xlcx");
        } else {
            boolean granted = PermissionUtil.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!AndroidVersion.INSTANCE.hasQ() && granted) {
                // 小于Android Q ，有写权限 就用这个方式来保存
                String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                baseCacheFile = new File(sdCardRoot + File.separator + AppUtils.getAppPackageName());
            } else {
                // 大于Android Q 或者权限没有同意，保存到应用专属目录
                baseCacheFile = new File(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "xlcx");
            }
        }

        if (!baseCacheFile.exists()) {
            baseCacheFile.mkdirs();
        }

        return baseCacheFile;
    }

    public enum TopLevelType {
        IMAGE, FILE, LOGGER, VIDEO, OPERATION, LOCATION
    }

    private static File getTypeDir(TopLevelType type) {
        // Locale.ROOT keeps names such as "file" stable under locales like Turkish, where default
        // lowercasing would change the letter I.
        File dir = new File(getBaseDir(), type.toString().toLowerCase(Locale.ROOT));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    public static File getFileDir() {
        return getTypeDir(TopLevelType.FILE);
    }

    public static File getLoggerDir() {
        return getTypeDir(TopLevelType.LOGGER);
    }

    public static File getLogFile() {
        // Only the logger folder is created; the file itself is not.
        return new File(getLoggerDir(), "xl_log.txt");
    }
}

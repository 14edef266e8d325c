package com.wellaria.zenverex.offline.webview.utils;

import com.wellaria.zenverex.offline.webview.OfflineWebViewManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Where packages live: <files>/offweb/<bisName>/, with the unpacked pages and a "version" file.
 */
public class PackageUtil {

    public static final String VERSION_FILE = "version";

    public static String getRootDir() {
        return new File(OfflineWebViewManager.getInstance().getContext().getFilesDir(), "offweb").getAbsolutePath();
    }

    public static String getPackagePath(String bisName) {
        return new File(getRootDir(), bisName == null ? "" : bisName).getAbsolutePath();
    }

    /** The installed version of the package, or "" when it is not installed. */
    public static String getVersionName(String bisName) {
        File file = new File(getPackagePath(bisName), VERSION_FILE);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isInstalled(String bisName) {
        return bisName != null && !bisName.isEmpty() && !getVersionName(bisName).isEmpty();
    }
}

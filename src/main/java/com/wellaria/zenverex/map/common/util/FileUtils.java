package com.wellaria.zenverex.map.common.util;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers of the map SDK.
 */
public class FileUtils {

    /**
     * True when the path names an existing regular file; an empty path gives false.
     */
    public static boolean isExistingFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }
}

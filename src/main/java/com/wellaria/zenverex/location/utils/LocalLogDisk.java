/*
 * Records diagnostic content in two places. It always sends the content to LogUtils, and outside
 * the prd environment it also appends the content as one JSON line to a text file. The file is
 * named after a name and the current day and sits in the app's external files directory.
 */
package com.wellaria.zenverex.location.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.util.FileUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.map.xlcommon.util.Utils;

import java.io.File;

public class LocalLogDisk {

    /**
     * One shared Gson instance serialises every record.
     */
    private static Gson GSON = new Gson();

    public static void writeToDisk(String name, Object content) {
        // Null content is dropped before anything is logged or written.
        if (content == null) return;
        LogUtils.logInfo(name, "content = " + content, false);
        // The raw environment is normalised by RequestUtils before the comparison with "prd".
        String env = RequestUtils.getEnvName(DelegateContext.getEnvironment());
        // 生产环境不写文件
        if (TextUtils.equals(env, "prd")) {
            return;
        }

        // Any failure is caught and printed, so a write problem never reaches the caller. This
        // includes getExternalFilesDir returning null when shared storage is unavailable.
        try {
            String filePath = getFilePath(name);
            // Each call appends one line, so a file holds one JSON record per line in call order.
            FileUtils.appendLineToFile(filePath, GSON.toJson(content));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the path without creating anything; the file is created by the append in writeToDisk.
     */
    public static String getFilePath(String name) {
        String rootPath = DelegateContext.getAppContext().getExternalFilesDir(null).getAbsolutePath();
        // The date follows the name with no separator: a name of upload gives rootPath/upload plus
        // the yyyy-MM-dd date plus .txt, so one file is used per name per day.
        String fileName = rootPath + File.separator + name + Utils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd") + ".txt";
        return fileName;
    }
}

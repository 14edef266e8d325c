/*
 * Appends the message and then a CRLF line break to a log file in the external cache directory,
 * but only when EveManager reports a non-release build.
 */
package com.wellaria.zenverex.im.utils;

import com.wellaria.zenverex.im.EveManager;
import com.wellaria.zenverex.im.utilcode.util.FileIOUtils;

/**
 * 类描述：log 记录到文本
 */
public class VideoLogUtil {
    public static void writeFileFromString(String msg) {
        if (!EveManager.getInstance().isRelease()) {
            String path = com.wellaria.zenverex.im.utilcode.util.Utils.getApp().getExternalCacheDir().getAbsolutePath() + "/ video.log";
            FileIOUtils.writeFileFromString(path, msg, true);
            FileIOUtils.writeFileFromString(path, "\r\n", true);
        }
    }

}

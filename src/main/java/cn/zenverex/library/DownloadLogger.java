/*
 * Logs under one fixed tag through `Debuger`, applying `String.format` only when arguments are
 * passed.
 */
package cn.zenverex.library;

import cn.zenverex.wp.common.Debuger;

public class DownloadLogger {

    private static final String TAG = "HLL_Downloader";

    public static void log(String msg, Object... args){
        if (msg != null && args.length > 0) {
            msg = String.format(msg, args);
        }
        Debuger.debug(TAG, msg);
    }

    public static void setDebug(boolean enable){
        Debuger.set(enable);
    }

}

/*
 * Writes debug messages to the Android log under one fixed tag, applying String.format only when
 * the message is non-null and arguments are given.
 */
package com.ellenia.wp.library;

import android.util.Log;

public class DownloadLogger {

    private static boolean enabled = true;

    public static void log(String logMsg, Object... args){
        if (logMsg != null && args.length > 0) {
            logMsg = String.format(logMsg, args);
        }
        if (enabled) {
            Log.d("HD_Downloader", logMsg);
        }
    }

}

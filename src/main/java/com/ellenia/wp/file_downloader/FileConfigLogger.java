/*
 * Writes each message to the Foundation offline log under the HD_FileConfig tag, and also to
 * Logcat when debug is true.
 */
package com.ellenia.wp.file_downloader;

import com.ellenia.wp.foundation.Foundation;

public class FileConfigLogger {
    static volatile boolean debug;

    public static void logInfo(String msg, Object... args) {
        Foundation.getLog().offlineI("HD_FileConfig",msg, args);
        if (debug) android.util.Log.i("HD_FileConfig", msg);
    }
}

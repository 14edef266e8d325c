/*
 * Writes to the Android log under one fixed tag, with the caller's tag prefixed to the message,
 * but only once setDebug has found lib.dat in the app's external files subdirectory.
 */
package com.wellaria.maplib.uploader.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class LogUtils {
    private static final String TAG = "MAP_LIB_UPLOAD";

    public static final String LOG_DIR = "MAP_LIB_UPLOAD";
    public static final String LOG_FILE = "lib.dat";

    private static boolean sDebug = false;

    private LogUtils() {
    }

    /**
     * Logging stays off until this runs; each call re-checks the file, so deleting it turns
     * logging off again.
     */
    public static void setDebug(Context context) {
        File file = new File(context.getExternalFilesDir(LOG_DIR), LOG_FILE);
        sDebug = file.exists();
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(TAG, tag + " : " + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(TAG, tag + " : " + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            Log.e(TAG, tag + " : " + msg);
        }
    }
}

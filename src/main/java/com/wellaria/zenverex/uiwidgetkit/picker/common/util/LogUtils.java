/*
 * Static logging helpers that write to the Android log under one shared tag and append a short
 * indented trace of the calling frames to each message. Verbose, debug and error calls all return
 * without logging while the enabled flag is false. Throwables are turned into text, capped in
 * length, and then logged at error level.
 */
package com.wellaria.zenverex.uiwidgetkit.picker.common.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LogUtils {

    private static String tag = "exampleco_uiwidget";
    /**
     * Defaults to false, so every v, d and e call is a no-op until it is set.
     */
    private static boolean enabled;

    public static void v(String message) {
        v("", message);
    }

    public static void v(Object caller, String message) {
        // The caller's simple class name becomes the category, so caller must not be null.
        v(caller.getClass().getSimpleName(), message);
    }

    public static void v(String category, String message) {
        if (enabled) {
            // The tag is the base tag plus "-" and the category when the category has non-blank
            // text, for example the base tag followed by -BasicPopup.
            Log.v(tag + ((category == null || category.trim().length() == 0) ? "" : "-") + category,
                    message + getCallerStackTrace());
        }
    }

    public static void d(String message) {
        d("", message);
    }

    public static void d(String category, String message) {
        if (enabled) Log.d(tag + ((category == null || category.trim().length() == 0) ? "" :
                "-") + category, message + getCallerStackTrace());
    }

    public static void e(Throwable t) {
        e(getStackTraceString(t));
    }

    public static void e(String message) {
        e("", message);
    }

    public static void e(String category, String message) {
        if (enabled) {
            Log.e(tag + ((category == null || category.trim().length() == 0) ? "" : "-") + category, message + getCallerStackTrace());
        }
    }

    public static String getStackTraceString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        String stackTraceString = sw.toString();
        // The cut keeps 128*1024-25 characters and appends a 24-character marker, so the result is
        // exactly 128*1024-1 characters long.
        if (stackTraceString.length() > 128 * 1024 - 1) {
            stackTraceString = stackTraceString.substring(0, 128 * 1024 - 25) + " [stack " +
                    "trace too large]";
        }
        pw.close();
        return stackTraceString;
    }

    private static String getCallerStackTrace() {
        try {
            // Up to two frames above the logging code are reported. The count is reduced when the
            // stack has too few frames past the caller index.
            int callerLevel = 2;
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            int callerIndex = findCallerIndex(elements);
            if (callerIndex + callerLevel > elements.length) {
                callerLevel = elements.length - callerIndex - 1;
            }

            StringBuilder stack = new StringBuilder();
            String spaces = "    ";
            // Walks from the farther frame down to the nearer one, so the outer caller prints
            // first and each following line is indented four more spaces.
            for (int i = callerLevel; i > 0; --i) {
                int pos = i + callerIndex;
                if (pos < elements.length) {
                    stack.append("\n")
                            .append(spaces)
                            .append(getSimpleClassName(elements[pos].getClassName()))
                            .append(".")
                            .append(elements[pos].getMethodName())
                            .append(" ")
                            .append("(")
                            .append(elements[pos].getFileName())
                            .append(":")
                            .append(elements[pos].getLineNumber())
                            .append(")");
                    spaces = spaces + "    ";
                }
            }
            return stack.toString();
        } catch (Exception e) {
            Log.w(tag, e);
            return "";
        }
    }

    /**
     * Scanning from index 3, returns the index just before the first frame not in LogUtils, which
     * is the last logging frame. Returns -1 if every frame is in LogUtils.
     */
    private static int findCallerIndex(StackTraceElement[] elements) {
        int minimumStackTraceSize = 3;
        for (int i = minimumStackTraceSize; i < elements.length; ++i) {
            if (!elements[i].getClassName().equals(LogUtils.class.getName())) {
                return i - 1;
            }
        }
        return -1;
    }

    private static String getSimpleClassName(String className) {
        // For a name with no dot, lastIndexOf gives -1, so the whole string is kept.
        return className.substring(className.lastIndexOf(".") + 1);
    }
}

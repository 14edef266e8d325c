/*
 * Loads the JNIEncrypt native library when the class is first used and exposes its native entry
 * points. A load failure is caught rather than thrown: it is logged with Log.i in debug builds and
 * passed to the CrashCallback log listener if one is set. Because of that, a later call to a
 * native method can raise UnsatisfiedLinkError. safeB wraps b so that it runs on the main thread,
 * and turns link or other errors into a warning log plus an online error report through l.
 */
package com.ellenia.wp.manager;

import encrypt.sdk.internal.log.CrashCallback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.listeners.LogListener;

import java.util.HashMap;

public class NativeManager {
    static {
        try {
            System.loadLibrary("JNIEncrypt");
        } catch (Throwable e) {
            String message = "load exp throws: " + e.getMessage();
            if (CrashCallback.isDebug) {
                Log.i("WPFEncrypt", message);
            }
            LogListener logListener = CrashCallback.logListener;
            if (logListener != null) {
                logListener.log("WPFEncrypt", message);
            }
        }
    }

    public static void l(String message) {
        Log.w("encrypt_sdk", message);
        // Log.w runs for every message, but null or empty messages are not sent to the online
        // error log.
        if (!TextUtils.isEmpty(message)) {
            Foundation.getLog().onlineE("WPFEncrypt", message);
        }
    }

    public static native String a(Object obj, String text, HashMap<String, String> params, String extra, long time, boolean flag);

    public static native void c(boolean firstFlag, boolean secondFlag);

    public static native void b(String key, String value);

    public static void safeB(final String key, final String value) {
        String message;
        try {
            // On the main thread b is called directly; from any other thread it is posted to the
            // main looper. The catch blocks only cover the direct call and the posting, so an
            // error thrown inside the posted runnable surfaces on the main thread rather than
            // here.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                b(key, value);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        NativeManager.b(key, value);
                    }
                });
            }
        } catch (UnsatisfiedLinkError e) {
            message = "Native method 'b' not found";
            l(message);
        } catch (Throwable e) {
            message = "Native method 'b' error" + e.getMessage();
            l(message);
        }
    }
}

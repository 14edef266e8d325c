/*
 * Routes work to the main thread through one shared Handler bound to the main Looper.
 * runOnUiThread runs the task at once when already on the main thread and posts it otherwise. post
 * and postDelayed always queue it, and remove cancels queued instances of the same Runnable.
 */
package com.wellaria.zenverex.hllpaykit.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PayHandlerUtils {
    private static final String TAG = "HandlerUtils";

    /**
     * Created when the class is loaded. remove() does nothing until something has been posted.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private PayHandlerUtils() {

    }

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
            sHandler.post(r);
        }else {
            try {
                // Only this direct path catches exceptions; a posted task that throws is not
                // caught here.
                r.run();
            }catch (Exception e){
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        }
    }


    /**
     * Matches by Runnable instance, so callers must keep the same object they posted.
     */
    public static void remove(Runnable  runnable){
        if(sHandler != null && runnable != null) {
            sHandler.removeCallbacks(runnable);
        }
    }

    public static void post(Runnable r){
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.postDelayed(r, delayMillis);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

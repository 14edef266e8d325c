// Stand-in for OPPO/Heytap push (Heytap): keeps init and registration; push is not supported on this machine, so registration reports an error.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    private static boolean initialised;
    private static String registerId = "";

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void init(Context context, boolean debug) {
        initialised = true;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onError(initialised ? -2 : -1, initialised ? "push not supported" : "not initialised");
        }
    }

    public static String getRegisterID() {
        return registerId;
    }
}

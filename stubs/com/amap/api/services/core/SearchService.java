// Helper of the AMap search stand-ins: the remote search service is not reachable from this
// build, so every online request ends with the SDK's "no connection" code (1804) on the main thread.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

public final class SearchService {
    public static final int CODE_NO_CONNECTION = 1804;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SearchService() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static AMapException unreachable() {
        return new AMapException("http连接失败 - ConnectionException", 1, "", CODE_NO_CONNECTION);
    }
}

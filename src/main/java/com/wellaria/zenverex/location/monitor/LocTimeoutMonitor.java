/*
 * Keeps at most one pending main-thread timeout per location source, using the source id as the
 * message's what value. If cancelMonitor does not remove the message within 30000 ms, the handler
 * counts a first-callback exception in LocMonitorReport, logs it and tells the one registered
 * listener. Registering a listener replaces the previous one.
 */
package com.wellaria.zenverex.location.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

/**
 * 定位超时监测
 */
public class LocTimeoutMonitor {

    private static final String TAG = "LocTimeoutMonitor";
    private static ILocTimeoutListener sListener;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int locSource = msg.what;
            //----定位发起后，超过30s后还没有收到定位结果回调-----
            LocMonitorReport.onLocationFirstException(locSource);
            LogUtils.logInfo(TAG, "callback exception locSource = " + locSource, true);
            if (sListener != null) {
                sListener.onCallbackTimeout(locSource);
            }
        }
    };


    public static void startMonitor(int locSource, long delay) {
        // Removing the pending message first means a repeated start restarts the countdown for
        // that source instead of adding a second timeout.
        HANDLER.removeMessages(locSource);
        HANDLER.sendEmptyMessageDelayed(locSource, 30000);
    }

    public static void registerTimeoutListener(ILocTimeoutListener timeoutListener) {
        sListener = timeoutListener;
    }

    public static void unregisterTimeoutListener() {
        sListener = null;
    }

    public static void cancelMonitor(int locSource) {
        HANDLER.removeMessages(locSource);
    }

    public interface ILocTimeoutListener {
        void onCallbackTimeout(int locSource);
    }

}

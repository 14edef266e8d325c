package welnolor;

import android.content.Context;
import android.os.FileObserver;

/**
 * ANR capture below API 21: watches /data/anr for new traces and hands each to the ANR callback.
 */
final class LogCacheFlusher {
    private static final LogCacheFlusher INSTANCE = new LogCacheFlusher();
    private FileObserver observer;
    private volatile boolean javaCrashed;

    static LogCacheFlusher getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    void init(Context ctx, int pid, String processName, String appId, String appVersion, String logDir,
              boolean checkProcessState, int logcatSystemLines, int logcatEventsLines, int logcatMainLines,
              boolean dumpFds, boolean dumpNetworkInfo, final CrashCallbackRegistry callback,
              final boolean enableSnapshot, final int historySlowMsgCount, final int pendingMsgCount) {
        if (observer != null) {
            return;
        }
        observer = new FileObserver("/data/anr/", FileObserver.CLOSE_WRITE) {
            @Override
            public void onEvent(int event, String path) {
                if (path != null && path.contains("trace") && !javaCrashed) {
                    callback.onCrash(CrashCallbackRegistry.TYPE_ANR, "/data/anr/" + path, null,
                            new RuntimeException("ANR"), enableSnapshot, historySlowMsgCount, pendingMsgCount);
                }
            }
        };
        observer.startWatching();
    }

    void notifyJavaCrashed() {
        javaCrashed = true;
    }
}

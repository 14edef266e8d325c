package welnolor;

import android.content.Context;

/**
 * Native crash and ANR capture (library "welnolor"). Without the library, init answers -1 and the
 * other calls do nothing.
 */
final class NativeHandler {
    private static final NativeHandler INSTANCE = new NativeHandler();
    private boolean initialized;

    static NativeHandler getInstance() {
        return INSTANCE;
    }

    int init(Context ctx, NativeLibLoader libLoader, long startTime, String appId, String appVersion, String logDir,
             boolean crashEnable, boolean crashRethrow, int crashLogcatSystemLines, int crashLogcatEventsLines,
             int crashLogcatMainLines, boolean crashDumpElfHash, boolean crashDumpMap, boolean crashDumpFds,
             boolean crashDumpNetworkInfo, boolean crashDumpAllThreads, int crashDumpAllThreadsCountMax,
             String[] crashDumpAllThreadsWhiteList, CrashCallbackRegistry crashCallback, boolean anrEnable,
             boolean anrRethrow, boolean anrCheckProcessState, int anrLogcatSystemLines, int anrLogcatEventsLines,
             int anrLogcatMainLines, boolean anrDumpFds, boolean anrDumpNetworkInfo, CrashCallbackRegistry anrCallback,
             boolean enableNativeSnapshot, boolean enableAnrSnapshot, int historySlowMsgCount, int pendingMsgCount) {
        try {
            if (libLoader != null) {
                libLoader.loadLibrary("welnolor");
            } else {
                System.loadLibrary("welnolor");
            }
        } catch (Throwable e) {
            HadesCrash.getLogger().e("HadesCrash", "NativeHandler load library failed", e);
            return -1;
        }
        initialized = true;
        return 0;
    }

    void onTimeUpdated(long time) {
    }

    void updateEnv(String env) {
    }

    void updateUserFid(String userFid) {
    }

    void notifyJavaCrashed() {
    }

    /** A native test crash needs the native library; without it nothing happens. */
    void triggerTestCrash(boolean runInBackground) {
        if (!initialized) {
            HadesCrash.getLogger().e("HadesCrash", "native test crash needs the native library");
        }
    }
}

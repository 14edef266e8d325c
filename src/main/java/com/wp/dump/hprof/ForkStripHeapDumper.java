/*
 * Takes a heap dump from a forked copy of the process through a native library: the child writes
 * the hprof file while the parent waits for it. One lazily built instance serves all callers, and
 * its synchronized method lets only one dump run at a time. The native library is loaded and
 * initialized on first use, and the native dump calls are reached only after that load has
 * succeeded.
 */
package com.wp.dump.hprof;

import android.os.Build;
import android.os.Debug;

import com.wp.apmCommon.log.ALog;
import com.wp.dump.manager.MemDumpManager;

import java.io.IOException;

public class ForkStripHeapDumper {

    private static final String TAG = "HadesApm.ForkDumper";
    //so是否加载成功
    private boolean mLoadSuccess;

    private static class Holder {
        private static final ForkStripHeapDumper INSTANCE = new ForkStripHeapDumper();
    }

    public static ForkStripHeapDumper getInstance() {
        return Holder.INSTANCE;
    }

    private ForkStripHeapDumper() {
    }

    /**
     * Returns true only when the parent's resumeAndWait reports success; a listener's own version
     * check replaces the built-in API 21 to 34 range.
     */
    public synchronized boolean forkAndJustDump(String dumpPath, MemDumpManager.IDumpListener listener) {
        //SDK版本判断
        if (listener != null) {
            if (!listener.isSdkVersionMatch()) {
                ALog.e(TAG, "dump failed caused by sdk version not supported! by user");
                return false;
            }
        } else {
            if (!sdkVersionMatch()) {
                ALog.e(TAG, "dump failed caused by sdk version not supported!");
                return false;
            }
        }

        // A failed load leaves mLoadSuccess false, so the next call tries the load again.
        init();

        if (!mLoadSuccess) {
            ALog.e(TAG, "dump failed caused by so not loaded!");
            return false;
        }

        boolean success = false;
        try {
            int pid = suspendAndFork();
            // suspendAndFork returns 0 in the child and the child's pid in the parent; a negative
            // value leaves success false.
            if (pid == 0) {
                // Child process: write the heap dump, then exit
                try {
                    Debug.dumpHprofData(dumpPath);
                } finally {
                    // Called even when dumpHprofData throws, so the child reaches its exit on
                    // either outcome.
                    exitProcess();
                }
            } else if (pid > 0) {
                success = resumeAndWait(pid);
                ALog.i(TAG, "dump " + success + ", notify from pid " + pid);
            }
        } catch (IOException e) {
            ALog.e(TAG, "dump failed caused by " + e);
        }
        return success;
    }

    private void init() {
        if (mLoadSuccess) {
            return;
        }
        boolean loadRes = loadSoQuietly("fork-dump");
        if (loadRes) {
            mLoadSuccess = true;
            nativeInit();
        }
    }

    private boolean loadSoQuietly(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable t) {
            // ignore
            return false;
        }
    }

    private boolean sdkVersionMatch() {
        return Build.VERSION.SDK_INT <= 34 && Build.VERSION.SDK_INT >= 21;
    }

    private native int suspendAndFork();

    private native boolean resumeAndWait(int pid);

    private native void exitProcess();

    private native void nativeInit();

}

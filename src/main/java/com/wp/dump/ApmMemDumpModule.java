/*
 * Entry point for heap dumps: configure sets the switch, quota and size values, and the dump
 * methods check the process, free space and, on the sampled path, the switch and quota before
 * handing work to MemDumpManager. Calls made on the main thread are moved to the shared task
 * executor; calls from any other thread dump on that thread. The public synchronized methods lock
 * on the class, so the quota check and the count increment do not interleave.
 */
package com.wp.dump;

import android.content.Context;
import android.os.Looper;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.log.ALog;
import com.wp.apmCommon.utils.AppUtil;
import com.wp.dump.manager.MemDumpManager;
import com.wp.dump.utils.DumpFileUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class ApmMemDumpModule {

    private static final String TAG = "HadesApm.MemDumpModule";

    /**
     * Counts sampled dump attempts; it is bumped before the dump runs, so a dump that later fails
     * still uses up quota.
     */
    private static final AtomicInteger dumpCount = new AtomicInteger();

    /**
     * With these defaults the switch is off and the quota is 0, so dumpAndUpload2 does nothing
     * until configure enables both.
     */
    private static boolean dumpSwitch = false;
    private static int maxDumpTimes = 0;
    /**
     * 200 * 1024 * 1024 = 209,715,200, the default threshold used by isFileLargeEnough.
     */
    private static int minFileSize = 200 * 1024 * 1024;
    /**
     * Passed unchanged as the last argument to MemDumpManager.dumpAndUpload on both dump paths.
     */
    private static int dumpSizeLimit = 200 * 1024;

    public static void configure(int switchOpen, int maxDumpTimes, int maxDumpSize, int dumpFileSize) {
        // Only a value of exactly 1 turns the switch on.
        ApmMemDumpModule.dumpSwitch = switchOpen == 1;
        ApmMemDumpModule.maxDumpTimes = maxDumpTimes;
        ApmMemDumpModule.dumpSizeLimit = maxDumpSize;
        ApmMemDumpModule.minFileSize = dumpFileSize;
    }

    public static void setDumpListener(MemDumpManager.IDumpListener listener) {
        MemDumpManager.INSTANCE.setDumpListener(listener);
    }

    public static synchronized void dumpAndUpload2(Context context, String url, int dumpFrom) {
        if (!dumpSwitch) {
            ALog.e(TAG, " dumpAndUpload() mDumpSwitch is close, just return");
            return;
        }
        if (!hasDumpQuota()) {
            ALog.e(TAG, " dump time is not enough, curDumpCount :" + dumpCount.get() + " is less than mDumpMaxTimes :" + maxDumpTimes);
            return;
        }
        if (!AppUtil.isMainProcess(context)) {
            ALog.e(TAG, " dumpAndUpload() is not Main Process, just return");
            return;
        }
        if (!DumpFileUtil.isSpaceEnough()) {
            ALog.e(TAG, " space is not enough just return ");
            return;
        }
        dumpCount.getAndIncrement();

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ApmCommonManager.getInstance().getTaskExecutor().submitTask(() -> dumpAndUploadSampled(url, dumpFrom));
        } else {
            MemDumpManager.INSTANCE.dumpAndUpload(url, dumpFrom, dumpSizeLimit);
        }
    }

    private static void dumpAndUploadSampled(String url, int dumpFrom) {
        MemDumpManager.INSTANCE.dumpAndUpload(url, dumpFrom, dumpSizeLimit);
    }

    /**
     * Skips the switch and the quota and leaves dumpCount unchanged; only the main-process and
     * space checks apply.
     */
    public static synchronized void dumpAndUploadWithoutSamplingLimit(Context context, String url, int dumpFrom) {
        if (!AppUtil.isMainProcess(context)) {
            ALog.e(TAG, " dumpAndUploadWithoutSimplingLimit() is not Main Process, just return");
            return;
        }
        if (!DumpFileUtil.isSpaceEnough()) {
            ALog.e(TAG, "dumpAndUploadWithoutSimplingLimit() space is not enough just return ");
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ApmCommonManager.getInstance().getTaskExecutor().submitTask(() -> dumpAndUploadUnsampled(url, dumpFrom));
        } else {
            MemDumpManager.INSTANCE.dumpAndUpload(url, dumpFrom, dumpSizeLimit);
        }
    }

    private static void dumpAndUploadUnsampled(String url, int dumpFrom) {
        MemDumpManager.INSTANCE.dumpAndUpload(url, dumpFrom, dumpSizeLimit);
    }

    public static boolean dumpToFile(File file) {
        return MemDumpManager.INSTANCE.justDump(file);
    }

    public static String dumpToString() {
        return MemDumpManager.INSTANCE.justDump();
    }

    private static boolean hasDumpQuota() {
        return dumpCount.get() < maxDumpTimes;
    }

    public static synchronized boolean isFileLargeEnough(final File file) {
        // The zero-length check still rejects empty files if minFileSize is configured to 0 or
        // below.
        return file != null && file.length() != 0 && file.length() >= minFileSize;
    }

}

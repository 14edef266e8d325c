/*
 * Holds one sample of the process thread count with an overload flag, plus an optional local dump
 * file and, once that dump is uploaded, the report URL stored in threadFile by
 * ThreadUploadInfo.onOssDone.
 */
package com.wp.apmThread.data;

import java.io.File;

public class ThreadStatusInfo {
    private final int threadCount;
    private String threadFile;
    private File threadLocalDumpFile;
    private boolean threadOverload;

    public boolean isThreadOverload() {
        return threadOverload;
    }

    public ThreadStatusInfo(int count, boolean overLoad) {
        threadCount = count;
        this.threadOverload = overLoad;
    }

    public void setThreadFile(String threadFile) {
        this.threadFile = threadFile;
    }

    public void setThreadLocalDumpFile(File threadLocalDumpFile) {
        this.threadLocalDumpFile = threadLocalDumpFile;
    }

    public File getThreadLocalDumpFile() {
        return threadLocalDumpFile;
    }

    /**
     * True only when reportOverload attached an existing dump file; ApmThreadUploader uses this to
     * choose real-time rather than cumulative upload.
     */
    public boolean isDetailInfo() {
        return threadLocalDumpFile != null;
    }

    public boolean isValid() {
        // A zero or negative count makes the wrapping ThreadUploadInfo invalid.
        return threadCount > 0;
    }

    @Override
    public String toString() {
        return "ThreadStatusInfo{" +
                "count=" + threadCount +
                ", threadFile='" + threadFile + '\'' +
                ", threadLocalDumpFile='" + (threadLocalDumpFile != null ? threadLocalDumpFile.getAbsolutePath() : "null") + '\'' +
                '}';
    }
}

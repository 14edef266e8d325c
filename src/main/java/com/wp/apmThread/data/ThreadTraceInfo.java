/*
 * Plain holder for a parsed thread trace: native and Java stack text, a list of per-thread
 * summaries and a hash, which the shown code only reads through getters and toString.
 */
package com.wp.apmThread.data;

import java.util.List;

/**
 * 线程解析后的结构
 */
public class ThreadTraceInfo {
    private String nativeTrace;
    private String javaTrace;
    private List<ThreadSummery> threads;
    /**
     * One entry per thread with its tid and start time kept as strings; the fields are
     * package-private, so only classes in this package can fill them.
     */
    public static class ThreadSummery{
        public String getTid() {
            return tid;
        }

        public String getStartTime() {
            return startTime;
        }

        String tid;
        String startTime;

        @Override
        public String toString() {
            return "ThreadSummery{" +
                    "tid='" + tid + '\'' +
                    ", startTime='" + startTime + '\'' +
                    '}';
        }
    }

    private long hash;

    public String getNativeTrace() {
        return nativeTrace;
    }

    public String getJavaTrace() {
        return javaTrace;
    }

    public List<ThreadSummery> getThreads() {
        return threads;
    }

    @Override
    public String toString() {
        return "ThreadTraceInfo{" +
                "hash=" + hash +
                ", nativeTrace='" + nativeTrace + '\'' +
                ", javaTrace='" + javaTrace + '\'' +
                ", threads=" + threads +
                '}';
    }
}

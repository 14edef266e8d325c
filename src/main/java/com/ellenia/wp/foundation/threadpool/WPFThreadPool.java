package com.ellenia.wp.foundation.threadpool;

import java.util.concurrent.ExecutorService;

/** The shared compute and io pools. */
public final class WPFThreadPool {
    private static final WPFThreadPool INSTANCE = new WPFThreadPool();

    public static WPFThreadPool getInstance() {
        return INSTANCE;
    }

    public synchronized ExecutorService compute() {
        return ExecutorHolder.initCompute();
    }

    public synchronized ExecutorService io() {
        return ExecutorHolder.initIO();
    }
}

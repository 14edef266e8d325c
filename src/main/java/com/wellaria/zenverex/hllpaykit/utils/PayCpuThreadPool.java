package com.wellaria.zenverex.hllpaykit.utils;

import com.wellaria.zenverex.hllpaykit.HllPayHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The cashier's background pool: the executor the app set through HllPayHelper, else a small
 * pool sized to the processors.
 */
public class PayCpuThreadPool {

    private static final PayCpuThreadPool INSTANCE = new PayCpuThreadPool();

    private ThreadPoolExecutor own;

    public static PayCpuThreadPool getInstance() {
        return INSTANCE;
    }

    public synchronized ExecutorService getThreadPoolExecutor() {
        if (HllPayHelper.sExecutor != null) {
            return HllPayHelper.sExecutor;
        }
        if (own == null) {
            int n = Math.max(1, Runtime.getRuntime().availableProcessors());
            own = new ThreadPoolExecutor(n, n, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            own.allowCoreThreadTimeOut(true);
        }
        return own;
    }
}

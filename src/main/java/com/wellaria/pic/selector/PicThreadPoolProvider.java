/*
 * Supplies four executors, for CPU, IO, cache and single-thread work, so callers can pick one by
 * task kind.
 */
package com.wellaria.pic.selector;

import java.util.concurrent.ExecutorService;

public interface PicThreadPoolProvider {
    ExecutorService getCpuExecutor();

    ExecutorService getIOExecutor();

    ExecutorService getCacheExecutor();

    ExecutorService getSingleExecutor();
}

/*
 * Creates threads named with a fixed prefix, the given name and a per-factory counter.
 */
package com.ellenia.wp.argus.android.utilities

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class ArgusThreadFactory(private val threadName: String) : ThreadFactory {
    private val index = AtomicInteger()
    override fun newThread(r: Runnable): Thread {
        // For threadName "io", threads are named Argus-io-0, Argus-io-1, and so on.
        return Thread(r, "Argus-" + threadName + "-" + index.getAndIncrement())
    }
}

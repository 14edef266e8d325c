/*
 * Runs every submitted task synchronously on the thread that calls execute, while keeping the
 * ExecutorService shutdown and termination contract. One lock guards a count of running tasks and
 * a shutdown flag: execute raises the count before the task runs and lowers it afterwards, and
 * either shutdown or the last finishing task wakes threads blocked in awaitTermination.
 */
package gnet.android;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/** An ExecutorService that runs each task directly on the calling thread. */
final class DirectExecutorService extends AbstractExecutorService {
    private final Object lock = new Object();
    /**
     * Number of execute calls whose task is still running; it can exceed one when several threads
     * call execute at once.
     */
    private int pendingCount = 0;
    private boolean shutdownRequested = false;

    @Override
    public void execute(Runnable runnable) {
        beginTask();
        try {
            runnable.run();
        } finally {
            endTask();
        }
    }

    @Override
    public boolean isShutdown() {
        synchronized (lock) {
            return shutdownRequested;
        }
    }

    @Override
    public void shutdown() {
        synchronized (lock) {
            shutdownRequested = true;
            // Wakes waiters only if nothing is running; otherwise the endTask that brings the
            // count to zero wakes them.
            if (pendingCount == 0) lock.notifyAll();
        }
    }

    @Override
    public List<Runnable> shutdownNow() {
        shutdown();
        // Nothing is ever queued, so no waiting tasks exist to hand back, and running tasks are
        // not interrupted.
        return Collections.emptyList();
    }

    @Override
    public boolean isTerminated() {
        synchronized (lock) {
            return shutdownRequested && pendingCount == 0;
        }
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit)
            throws InterruptedException {
        long nanosLeft = unit.toNanos(timeout);
        synchronized (lock) {
            while (true) {
                if (shutdownRequested && pendingCount == 0) {
                    return true;
                } else if (nanosLeft <= 0) {
                    return false;
                } else {
                    // Subtracts the time each wait actually took, so wakeups that come early keep
                    // the overall budget, e.g. a 100 ms timeout woken after 30 ms waits about 70
                    // ms more.
                    long nanosAt = System.nanoTime();
                    TimeUnit.NANOSECONDS.timedWait(lock, nanosLeft);
                    nanosLeft -= System.nanoTime() - nanosAt;
                }
            }
        }
    }

    private void beginTask() {
        synchronized (lock) {
            // Rejects before the count changes, so a rejected task leaves pendingCount untouched.
            if (shutdownRequested) {
                throw new RejectedExecutionException("Executor already shutdown");
            }
            pendingCount++;
        }
    }

    private void endTask() {
        synchronized (lock) {
            int remaining = pendingCount - 1;
            pendingCount = remaining;
            if (remaining == 0) lock.notifyAll();
        }
    }
}

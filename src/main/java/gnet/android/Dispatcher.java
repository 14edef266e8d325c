package gnet.android;

import gnet.android.GNetRawCall.AsyncCall;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Policy on when async requests are executed.
 *
 * <p>Each dispatcher uses an {@link ExecutorService} to run calls internally. If you supply your
 * own executor, it should be able to run the configured maximum number of calls concurrently.
 */
public final class Dispatcher {
    /**
     * Null unless supplied; getExecutorService creates the default on first use.
     */
    private ExecutorService executorService;

    /**
     * Ready async calls in the order they'll be run.
     */
    private final Deque<AsyncCall> readyAsyncCalls = new ArrayDeque<>();

    /**
     * Running asynchronous calls.
     */
    private final Deque<AsyncCall> runningAsyncCalls = new ArrayDeque<>();

    /**
     * Running synchronous calls.
     */
    private final Deque<GNetRawCall> runningSyncCalls = new ArrayDeque<>();

    private int maxRequests = 64;
    private int maxRequestsPerHost = 5;
    private Runnable idleCallback;

    public Dispatcher(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public Dispatcher() {
    }

    public synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            // No core threads and a SynchronousQueue, so each submission takes an idle or new
            // thread and idle threads exit after 60 s; async concurrency is capped by maxRequests,
            // not by the pool.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), Utilities.threadFactory("GNet Dispatcher", false));
        }
        return executorService;
    }

    void enqueueCall(AsyncCall call) {
        synchronized (this) {
            readyAsyncCalls.add(call);

            // Mutate the AsyncCall so that it shares the AtomicInteger of an existing running call to
            // the same host.
            AsyncCall existingCall = findRunningCallForHost(call.host());
            // Sharing one counter makes callsPerHost count every call to that host, whether ready
            // or running.
            if (existingCall != null) call.reuseCallsPerHostFrom(existingCall);
        }
        promoteAndExecute();
    }

    /**
     * Returns a running or ready call to the same host, or null if there is no such call.
     */
    private AsyncCall findRunningCallForHost(String host) {
        for (AsyncCall call : runningAsyncCalls) {
            if (call.host().equals(host)) return call;
        }
        for (AsyncCall call : readyAsyncCalls) {
            if (call.host().equals(host)) return call;
        }
        return null;
    }

    /**
     * Promotes eligible calls from {@link #readyAsyncCalls} to {@link #runningAsyncCalls} and runs
     * them on the executor service. Must not be called with synchronization held.
     *
     * @return true if the dispatcher is currently running calls.
     */
    private boolean promoteAndExecute() {
        // Calls are executed outside the lock; an executor that runs tasks inline can re-enter
        // finish and then this method.
        if (Thread.holdsLock(this)) {
            throw new AssertionError();
        }

        List<AsyncCall> executableCalls = new ArrayList<>();
        boolean isRunning;
        synchronized (this) {
            for (Iterator<AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
                AsyncCall asyncCall = i.next();

                // The global cap ends the scan, but a host at its cap is only skipped, so later
                // calls to other hosts still start and order within each host is kept.
                if (runningAsyncCalls.size() >= maxRequests) break; // Max capacity.
                if (asyncCall.callsPerHost().get() >= maxRequestsPerHost) continue; // Host max capacity.

                i.remove();
                asyncCall.callsPerHost().incrementAndGet();
                executableCalls.add(asyncCall);
                runningAsyncCalls.add(asyncCall);
            }
            isRunning = runningCallsCount() > 0;
        }

        for (int i = 0, size = executableCalls.size(); i < size; i++) {
            AsyncCall asyncCall = executableCalls.get(i);
            asyncCall.execute(getExecutorService());
        }

        return isRunning;
    }

    /**
     * Registers a synchronous call as in-flight.
     */
    synchronized void executed(GNetRawCall call) {

        runningSyncCalls.add(call);
    }

    /**
     * Signals completion of an asynchronous call.
     */
    void asyncCallFinished(AsyncCall call) {
        // Decremented before finish so the promotion it triggers sees the freed host slot.
        call.callsPerHost().decrementAndGet();
        finish(runningAsyncCalls, call);
    }

    /**
     * Signals completion of a synchronous call.
     */
    void syncCallFinished(GNetRawCall call) {
        finish(runningSyncCalls, call);
    }

    private <T> void finish(Deque<T> calls, T call) {
        Runnable idleCallback;
        synchronized (this) {
            // Finishing the same call twice fails here.
            if (!calls.remove(call)) throw new AssertionError("Call wasn't in-flight!");
            // Read under the lock but run outside it, and only when nothing is running after
            // promotion.
            idleCallback = this.idleCallback;
        }

        boolean isRunning = promoteAndExecute();

        if (!isRunning && idleCallback != null) {
            idleCallback.run();
        }
    }

    /**
     * Returns the number of running calls.
     */
    public synchronized int runningCallsCount() {
        return runningAsyncCalls.size() + runningSyncCalls.size();
    }

    public void setMaxRequests(int maxRequests) {
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        synchronized (this) {
            this.maxRequests = maxRequests;
        }
        // A higher limit may let ready calls start at once.
        promoteAndExecute();
    }

    public void enqueue(AsyncCall call) {
        enqueueCall(call);
    }
}

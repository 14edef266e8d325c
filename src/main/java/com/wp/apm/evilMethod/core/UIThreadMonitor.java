/*
 * Hooks the main thread's Looper through LooperMonitor and turns each message dispatch into begin
 * and end callbacks for registered LooperObserver instances, passing wall-clock nanoseconds and
 * thread CPU milliseconds. init must run first: on the main thread it registers at once, otherwise
 * the work is posted to the common manager's main executor. Until registration has set
 * initialized, onStart and onStop only log a warning. The observer list is guarded by a static
 * lock; adding an observer calls onStart and removing the last one calls onStop. Begin fills
 * timestamps[0] and [2], end fills [1] and [3], and each phase goes only to observers whose
 * dispatching flag fits it.
 */
package com.wp.apm.evilMethod.core;

import android.os.Looper;
import android.os.SystemClock;

import com.wp.apm.evilMethod.config.TraceConfig;
import com.wp.apm.evilMethod.listener.LooperObserver;
import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.log.ALog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 给主线程设置一个观察者
 */
public class UIThreadMonitor {
    private static final UIThreadMonitor instance = new UIThreadMonitor();

    /**
     * Value the registered listener reports from isDispatching; only onStart and onStop change it.
     */
    private volatile boolean started = false;
    private TraceConfig traceConfig;

    public static UIThreadMonitor getInstance() {
        return instance;
    }

    // LooperObserver 观察者列表
    private final List<LooperObserver> observers = new ArrayList<>();
    /**
     * Guards every read and write of observers, both in add/remove and while the begin/end loops
     * walk the list.
     */
    private static final Object lock = new Object();

    // 分发开始时间(纳秒)
    private volatile long dispatchStartNanos = 0;
    // 开始/结束时间点与线程CPU时间
    private long[] timestamps = new long[4];

    // 是否初始化
    private volatile boolean initialized = false;

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 初始化
     *
     * @param config
     */
    public synchronized void init(TraceConfig config) {
        // 当前线程非主线程，获取主线程的Looper进行监听
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // Off the main thread, initialized becomes true only once this posted task runs, so
            // isInitialized can still return false just after init returns.
            ApmCommonManager.getInstance().getMainExecutor().execute(() -> {
                initOnMainThread(config);
            });
        } else {
            initLooperListener(config);
        }
    }

    /**
     * 非主线程初始化， 尽量不要执行
     *
     * @param config
     */
    private void initOnMainThread(TraceConfig config) {
        initLooperListener(config);
    }

    private void initLooperListener(TraceConfig config) {
        this.traceConfig = config;
        LooperMonitor.register(new LooperMonitor.LooperDispatchListener() {
            @Override
            public boolean isDispatching() {
                return started;
            }

            @Override
            public void dispatchBegin() {
                super.dispatchBegin();
                onDispatchBegin();
            }

            @Override
            public void dispatchEnd() {
                super.dispatchEnd();
                onDispatchEnd();
            }
        });
        // Set only after the listener is registered, so onStart cannot succeed before dispatches
        // are being reported.
        initialized = true;
    }

    // Notice : 开始 - 开始时间点、堆栈CPU耗时时间、分发时间(纳秒)
    private void onDispatchBegin() {
        // dispatchStartNanos and timestamps[0] receive the same nanoTime reading here.
        dispatchStartNanos = timestamps[0] = System.nanoTime();
        timestamps[2] = SystemClock.currentThreadTimeMillis();
        // 开启插桩信息
        if (traceConfig.isMethodBeatEnable()) {
            AppMethodBeat.i(0);
        }

        synchronized (lock) {
            for (LooperObserver observer : observers) {
                // LooperObserver.dispatchBegin sets the flag, so an observer already inside a
                // dispatch does not get a second begin.
                if (!observer.isDispatching()) {
                    observer.dispatchBegin(timestamps[0], timestamps[2], dispatchStartNanos);
                }
            }
        }
    }

    // Notice : 结束 - 结束时间点、堆栈CPU耗时时间、分发时间(纳秒)
    private void onDispatchEnd() {
        // When neither option is enabled, timestamps[1] and [3] keep the previous dispatch's
        // values, or 0 before the first one.
        if (traceConfig.isEvilTraceEnable() || traceConfig.isDispatchTimeEnable()) {
            timestamps[3] = SystemClock.currentThreadTimeMillis();
            timestamps[1] = System.nanoTime();
        }

        // 耗时间点关闭
        AppMethodBeat.o(0);

        synchronized (lock) {
            for (LooperObserver observer : observers) {
                // isBelongFrame is always false from this path.
                if (observer.isDispatching()) {
                    observer.dispatchEnd(timestamps[0], timestamps[2],
                            timestamps[1], timestamps[3],
                            dispatchStartNanos, false);
                }
            }
        }
    }

    // 启动
    public void onStart() {
        if (!initialized) {
            ALog.w(true, "Apm.UIThreadMonitor", "[onStart] is never init.", new Object[0]);
            return;
        }
        // Repeated calls leave state unchanged.
        if (!started) {
            started = true;
        }
    }

    public void onStop() {
        if (!initialized) {
            ALog.w(true, "Apm.UIThreadMonitor", "[onStop] is never init.", new Object[0]);
            return;
        }
        if (started) {
            started = false;
        }
    }

    public void addObserver(LooperObserver observer) {
        // If init has not completed, onStart only logs, yet the observer below is still added.
        if (!started) {
            onStart();
        }

        synchronized (lock) {
            // contains uses equals, so adding the same observer twice keeps one entry.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void removeObserver(LooperObserver observer) {
        synchronized (lock) {
            observers.remove(observer);
            // Runs while holding lock, so no add can slip in between the empty check and stopping.
            if (observers.isEmpty()) {
                onStop();
            }
        }
    }
}

/*
 * Periodically samples the process thread count on the shared APM executor and pushes each result
 * to registered observers. start posts one interval runnable; onInterval enforces a minimum gap
 * and submits traceThreads, which dispatches a plain count or, above the threshold with no
 * overload on record, dumps thread details first. dispatchInfo re-posts the runnable, so the cycle
 * runs until stop cancels the trace and removes pending posts.
 */
package com.wp.apmThread.trace;

import android.text.TextUtils;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.log.ALog;
import com.wp.apmCommon.utils.ApmPathUtils;
import com.wp.apmCommon.utils.FileUtil;
import com.wp.apmCommon.utils.TimeUtil;
import com.wp.apmCommon.utils.ZipUtils;
import com.wp.apmThread.ApmThreadConfig;
import com.wp.apmThread.data.ThreadStatusInfo;
import com.wp.apmThread.utils.ApmThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.Future;

public class ApmThreadTracer {
    private final ApmThreadConfig config;
    private volatile boolean started;
    private volatile boolean tracing;
    private List<Observer> observers;
    private long lastTraceTime;
    /**
     * 0 means no overload on record; reportOverload sets 1 while dumping, then 2 once a dump was
     * attached or 3 when none was.
     */
    private int traceState = 0;
    /**
     * How many dump attempts may end without a file before state 3 is kept; see updateState.
     */
    private int overloadCountdown = 3;
    private Runnable intervalRunnable;
    private Future<?> tracingFuture;

    public ApmThreadTracer(ApmThreadConfig config) {
        this.config = config;
    }

    private boolean isEnabled() {
        return config.isEnabled();
    }

    public void start() {
        ALog.log(false, "HadesApm.ThreadTracer",
                "call startisStartMonitor:" + started + ",isTracing:" + tracing);
        if (!isEnabled()) {
            return;
        }
        started = true;
        scheduleInterval();
    }

    public void stop() {
        ALog.log(false, "HadesApm.ThreadTracer", "call stop");
        if (!isEnabled()) {
            return;
        }
        //interrupt the tracing
        if (tracingFuture != null) {
            tracingFuture.cancel(true);
        }
        if (intervalRunnable != null) {
            ApmCommonManager.getInstance().getExecutor().removeCallbacks(intervalRunnable);
        }
        started = false;
        tracing = false;
        intervalRunnable = null;
        tracingFuture = null;
    }

    private void scheduleInterval() {

        if (tracing) {
            return;
        }
        if (!started) {
            return;
        }

        // The runnable is posted once here. After that it repeats through the postDelayed calls in
        // dispatchInfo and onInterval.
        if (intervalRunnable == null) {
            intervalRunnable = this::onInterval;
            ApmCommonManager.getInstance().getExecutor().post(intervalRunnable);
        }
    }

    private void onInterval() {
        ALog.d("HadesApm.ThreadTracer", "mIntervalRunnable start");
        if (!started) {
            return;
        }
        // Defers runs that come sooner than the base interval after the last one.
        if (!isIntervalElapsed()) {
            ApmCommonManager.getInstance().getExecutor().postDelayed(intervalRunnable, config.getThreadTraceInterval());
            return;
        }
        // Keeps a second trace from being submitted while one is still in flight; dispatchInfo
        // clears the flag.
        if (!tracing) {
            tracing = true;
            scheduleTrace();
        }
    }

    private void scheduleTrace() {
        tracingFuture = ApmCommonManager.getInstance().getExecutor().submit(this::traceThreads);
    }

    private void traceThreads() {
        if (!started) {
            return;
        }
        int count = ApmThreadUtil.getThreadCount();
        boolean over = count > config.getThreadThreshold();
        // Over the threshold with a state other than 0, the sample goes out as an ordinary record
        // with the overload flag false and no dump, so no further dump is taken.
        if (!over || !isStateClear()) {
            ThreadStatusInfo threadStatusInfo = new ThreadStatusInfo(count, false);
            dispatchInfo(threadStatusInfo);
        } else {
            ALog.d("HadesApm.ThreadTracer", "Over Threshold Count");
            reportOverload(count);
        }
    }

    private void reportOverload(int threadCount) {
        updateState(1);
        ThreadStatusInfo information = new ThreadStatusInfo(threadCount, true);
        String path = dumpThreads();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                ALog.d("HadesApm.ThreadTracer", path);
                information.setThreadLocalDumpFile(file);
            } else {
                ALog.d("HadesApm.ThreadTracer", "dump file Not found");
            }
        } else {
            ALog.d("HadesApm.ThreadTracer", "dump file path = null");
        }
        // Example: with overloadCountdown at 3, a dump with no file calls updateState(3), lowering
        // the countdown to 2 and resetting state to 0, so the next overload dumps again; the third
        // such failure leaves state at 3.
        if (information.isDetailInfo()) {
            updateState(2);
        } else {
            updateState(3);
        }
        dispatchInfo(information);
    }

    private void dispatchInfo(ThreadStatusInfo info) {
        ALog.d("HadesApm.ThreadTracer", "threadStatusInfo:" + info);
        notifyObservers(info);
        // Re-arms the loop after a trace. A trace that returns early without dispatching ends the
        // periodic loop.
        tracing = false;
        ApmCommonManager.getInstance().getExecutor().postDelayed(intervalRunnable, getTraceInterval());
    }

    public String dumpThreads() {
        // If zipping succeeds the raw text is deleted and the zip path returned, if zipping fails
        // the text path is returned, and a failed dump yields null.
        String path = ApmPathUtils.getApmDir() + TimeUtil.currentTime() + ".txt";
        if (!ApmThreadUtil.dumpThreadDetail(path)) {
            return null;
        }
        // zip file
        String zippedPath = ZipUtils.zip(path);
        if (!TextUtils.isEmpty(zippedPath)) {
            ALog.d("HadesApm.ThreadTracer", "zip success");
            try {
                FileUtil.deleteFile(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return path;
        }
        return zippedPath;
    }

    private long getTraceInterval() {
        // 如果是非特殊模式，则间隔时间变为5倍
        return ApmCommonManager.getInstance().isSpecialMode() ? config.getThreadTraceInterval() : config.getThreadTraceInterval() * 5L;
    }

    private synchronized void notifyObservers(ThreadStatusInfo info) {
        for (Observer plugin : observers) {
            // Observers receive null as the Observable argument and the status as the data.
            plugin.update(null, info);
        }
    }

    public void addObserver(Observer o){
        if (this.observers == null) {
            this.observers = new ArrayList<>();
        }
        if (!this.observers.contains(o)) {
            this.observers.add(o);
        }
    }

    private boolean isIntervalElapsed() {
        // lastTraceTime starts at 0, so the first check passes, and it is updated only when a
        // check passes.
        if (System.currentTimeMillis() - lastTraceTime < config.getThreadTraceInterval()) {
            ALog.d("HadesApm.ThreadTracer", "after lastTraceTime is less then threadTraceInterval, just ignored");
            return false;
        }
        lastTraceTime = System.currentTimeMillis();
        return true;
    }

    private boolean isStateClear() {
        return traceState == 0;
    }

    public void updateState(int curState) {
        // States 3 and 5 become 0 while the countdown is above 1, each time lowering it by one;
        // any other value, or these once the countdown is 1, is stored as is.
        if (overloadCountdown > 1 && (curState == 3 || curState == 5)) {
            overloadCountdown -= 1;
            traceState = 0;
        } else {
            traceState = curState;
        }
    }

}

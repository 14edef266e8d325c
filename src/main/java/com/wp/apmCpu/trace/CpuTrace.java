package com.wp.apmCpu.trace;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.config.MonitorConfigManager;
import com.wp.apmCommon.log.ALog;
import com.wp.apmCpu.data.CpuTraceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.Future;

/**
 * desc   : cpu监控主类
 */
public class CpuTrace {

    private final int cpuSwitch;
    /**
     * 相邻采样间隔时间
     */
    private final int autoTraceIntervalMs;
    /**
     * 上次获取数据的时间戳
     */
    private long lastTraceTime;
    /**
     * 进程Cpu采样
     */
    private ProcessCpuTrace processTrace;
    /**
     * 是否正在采样
     */
    private volatile boolean traceInProgress;
    /**
     * 是否开启cpu监控自动采样
     */
    private volatile boolean cpuAutoTrace;
    /**
     * 观察者列表
     */
    private List<Observer> observers;
    /**
     * 自动采样任务
     */
    private Runnable autoTraceTask;
    /**
     * 监控任务
     */
    private Future<?> monitorFuture;

    /**
     * @param autoTraceIntervalMs 采样间隔时间
     */
    public CpuTrace(int cpuSwitch, boolean cpuAutoTrace, int autoTraceIntervalMs) {
        this.cpuSwitch = cpuSwitch;
        this.cpuAutoTrace = cpuAutoTrace;
        this.autoTraceIntervalMs = autoTraceIntervalMs;
        // The constructor schedules only when auto trace is on. startMonitor schedules whatever
        // cpuAutoTrace is.
        if (isSwitchOn() && this.cpuAutoTrace) {
            scheduleAutoTrace();
        }
    }

    /**
     * 开始监控
     */
    public void startMonitor() {
        ALog.i(false, "HadesApm.CpuTrace", "startMonitor" + "cpuSwitch:" + cpuSwitch + ",cpuAutoTrace:" + cpuAutoTrace);
        if (isSwitchOn()) {
            scheduleAutoTrace();
        }
    }

    /**
     * 结束监控
     */
    public void stopMonitor() {
        ALog.i(false, "HadesApm.CpuTrace", "stopMonitor" + "cpuSwitch:" + cpuSwitch + ",cpuAutoTrace:" + cpuAutoTrace);
        if (isSwitchOn()) {
            // The pending tick is dropped and the task forgotten, so startMonitor schedules anew.
            ApmCommonManager.getInstance().getExecutor().removeCallbacks(autoTraceTask);
            autoTraceTask = null;
            if (null == monitorFuture) {
                return;
            }
            // Cancels only the last submitted trace and interrupts it if it is running; a trace
            // cancelled before it ran would otherwise leave traceInProgress set.
            monitorFuture.cancel(true);
            traceInProgress = false;
        }
    }

    /**
     * 设置是否开启cpu的自动采样
     */
    public void setCpuAutoTrace(boolean cpuAutoTrace) {
        if (isSwitchOn()) {
            this.cpuAutoTrace = cpuAutoTrace;
            // Switching auto trace off stops the sampling loop; switching it on starts it again.
            if (cpuAutoTrace) {
                startMonitor();
            } else {
                stopMonitor();
            }
        }
    }

    private boolean isSwitchOn() {
        return cpuSwitch == 1;
    }

    /**
     * 调度自动采样任务
     */
    private void scheduleAutoTrace() {
        // autoTraceTask is created and posted once per start. Later ticks are reposted by
        // runTrace, so repeated calls never start a second loop.
        if (traceInProgress) {
            //当前正在进行采样，不能重新调度
            return;
        }
        if (processTrace == null) {
            processTrace = new ProcessCpuTrace(android.os.Process.myPid());
        }
        if (autoTraceTask == null) {
            autoTraceTask = () -> onAutoTraceTick();
            // 首次采样延迟
            ApmCommonManager.getInstance().getExecutor().postDelayed(autoTraceTask, MonitorConfigManager.INSTANCE.getApmMonitorConfig().getAutoTraceDelayedMs());
        }
    }

    private void onAutoTraceTick() {
        // shouldTrace runs first and stamps lastTraceTime even when a trace is still in progress.
        if (shouldTrace() && !traceInProgress) {
            traceInProgress = true;
            submitTrace();
        }
    }

    private void submitTrace() {
        monitorFuture = ApmCommonManager.getInstance().getExecutor().submit(()-> runTrace());
    }

    private void runTrace() {
        notifyObservers(processTrace.collectCpuInfo(360)); //耗时操作
        // Cleared only after all observers return, and before the next tick is posted, so that
        // tick can submit again.
        traceInProgress = false;
        //自动调度下一次跟踪
        ApmCommonManager.getInstance().getExecutor().postDelayed(autoTraceTask, getTraceDelayMs());
    }

    private int getTraceDelayMs() {
        // In the background the delay is five times longer. An interval of 2000 gives 2000 ms in
        // the foreground and 10000 ms in the background.
        return ApmCommonManager.getInstance().isForeground() ? autoTraceIntervalMs : autoTraceIntervalMs * 5;
    }

    private boolean shouldTrace() {
        // Uses wall-clock time. lastTraceTime starts at 0, so the first tick always passes. Ticks
        // closer together than autoTraceIntervalMs are skipped.
        if (System.currentTimeMillis() - lastTraceTime < autoTraceIntervalMs) {
            return false;
        }
        // Stamped when the trace is submitted, not when it completes.
        lastTraceTime = System.currentTimeMillis();
        return true;
    }

    private synchronized void notifyObservers(CpuTraceInfo cpuTraceInfo) {
        for (Observer observer : observers) {
            // Observers receive null as the Observable argument.
            observer.update(null, cpuTraceInfo);
        }
    }

    public void addObserver(Observer observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        // Duplicate adds are ignored, so each observer is notified once per sample.
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
    }

}

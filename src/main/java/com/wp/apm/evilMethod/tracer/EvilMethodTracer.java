/*
 * LooperObserver that, between start and stop and only when the config enables evil tracing, is
 * registered with UIThreadMonitor. At each dispatch begin it takes an index mark in AppMethodBeat.
 * At each end it computes the wall-clock cost in milliseconds, and if that reaches the threshold
 * it copies the method data recorded since the mark and posts an AnalyseTask to ApmHandlerThread's
 * handler. That task parses and trims the stack, formats it, builds a report, sends its JSON to
 * the app callback and hands the result to the strategy. start and stop are synchronized and do
 * nothing when already in the requested state.
 */
package com.wp.apm.evilMethod.tracer;

import android.text.TextUtils;

import com.wp.apm.evilMethod.config.TraceConfig;
import com.wp.apm.evilMethod.core.AppMethodBeat;
import com.wp.apm.evilMethod.core.UIThreadMonitor;
import com.wp.apm.evilMethod.items.MethodItem;
import com.wp.apm.evilMethod.listener.LooperObserver;
import com.wp.apm.evilMethod.upload.EvilMethodInfo;
import com.wp.apm.evilMethod.upload.EvilMethodStrategy;
import com.wp.apm.evilMethod.utils.ApmHandlerThread;
import com.wp.apm.evilMethod.utils.TraceDataUtils;
import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.log.ALog;
import com.wp.apmCommon.utils.GsonUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 功能: 继承主线程监听器，记录卡顿时候的堆栈信息
 */
public class EvilMethodTracer extends LooperObserver {
    private volatile boolean started = false;

    private final TraceConfig config;

    private long thresholdMs;
    private boolean registerMonitor;

    private EvilMethodStrategy strategy;

    public EvilMethodTracer(TraceConfig config) {
        this.config = config;
        thresholdMs = config.getEvilThresholdMs();
        // Read once here, so later config changes do not affect registration.
        registerMonitor = config.isEvilTraceEnable();
        strategy = new EvilMethodStrategy();
    }

    protected void onAlive() {
        ALog.i(false, "HadesApm.EvilMethodTracer", "[onAlive] %s", new Object[]{getClass().getName()});
        if (registerMonitor) {
            UIThreadMonitor.getInstance().addObserver(this);
        }
    }

    protected void onDead() {
        ALog.i(false, "HadesApm.EvilMethodTracer", "[onDead] %s", new Object[]{getClass().getName()});
        if (registerMonitor) {
            UIThreadMonitor.getInstance().removeObserver(this);
        }
    }

    public final synchronized void start() {
        if (!started) {
            started = true;
            onAlive();
        }
    }

    public final synchronized void stop() {
        if (started) {
            started = false;
            onDead();
        }
    }

    /**
     * Written in dispatchBegin and released in dispatchEnd; dispatchEnd depends on a preceding
     * begin, which UIThreadMonitor ensures by sending end only to observers flagged as
     * dispatching.
     */
    private AppMethodBeat.IndexRecord indexRecord;

    @Override
    public void dispatchBegin(long beginNs, long cpuBeginMs, long dispatchStartNanos) {
        super.dispatchBegin(beginNs, cpuBeginMs, dispatchStartNanos);
        indexRecord = AppMethodBeat.getInstance().maskIndex("EvilMethodTracer#dispatchBegin");
    }

    @Override
    public void dispatchEnd(long beginNs, long cpuBeginMs, long endNs, long cpuEndMs, long dispatchStartNanos , boolean isBelongFrame) {
        super.dispatchEnd(beginNs, cpuBeginMs, endNs, cpuEndMs, dispatchStartNanos, isBelongFrame);
        // Example: begin 1,000,000,000 ns and end 1,750,000,000 ns gives 750 ms.
        long cost = (endNs - beginNs) / 1000000L;
        try {
            if (cost >= thresholdMs) {
                // The copy is taken on the dispatching thread before the mark is released, and the
                // task gets the elapsed thread CPU time as its cpuCost argument.
                long[] data = AppMethodBeat.getInstance().copyData(indexRecord);
                // 启动线程以及后续的处理
                ApmHandlerThread.getHandler().post(new AnalyseTask(data, cpuEndMs - cpuBeginMs, cost, endNs / 1000000L, strategy));
            }
        } finally {
            // Released whether or not the threshold was reached and even if copying or posting
            // throws.
            indexRecord.release();
        }
    }

    /**
     * 单独的处理线程
     */
    private class AnalyseTask implements Runnable {
        long[] stackData;
        long costMs;
        long cpuCostMs;
        long endTimeMs;
        /**
         * The strategy is held weakly, so analyse checks it for null before use.
         */
        WeakReference<EvilMethodStrategy> strategyRef;

        AnalyseTask(long[] data, long cpuCost, long cost, long endTimeMs, EvilMethodStrategy strategy) {
            this.costMs = cost;
            this.cpuCostMs = cpuCost;
            this.stackData = data;
            this.endTimeMs = endTimeMs;
            this.strategyRef = new WeakReference<>(strategy);
        }

        void analyse() {
            // An empty copy means no report is made.
            if (stackData.length > 0) {
                // 方法耗时详细列表
                LinkedList<MethodItem> result = new LinkedList<>();
                TraceDataUtils.parseStack(stackData, result, true, endTimeMs);
                if (result.size() > 0 && result.get(0).totalCost >= thresholdMs) { //sometimes, end - begin > threshold, but the first and last item both donnot reach threshold.
                    TraceDataUtils.trimStack(result, 30, new TraceDataUtils.IStructuredDataFilter() {
                        @Override
                        public boolean accept(long duration, int depth) {
                            // Matches items whose duration is below five times their depth, for
                            // example under 20 at depth 4.
                            return duration < depth * 5;
                        }
                    });
                    // 堆栈信息转为字符串
                    String stackStr = buildStackString(result);

                    // 过滤
                    if (result.size() < 2 || TextUtils.isEmpty(stackStr) || !stackStr.contains("at")) {
                        // buildStackString writes "at  " for each item, so a non-empty result
                        // always contains "at"; in practice rejection here comes from fewer than
                        // two items.
                        ALog.i("HadesApm.EvilMethodTracer", "InValid  stackStr ：" + stackStr);
                        return;
                    }

                    // 可能是一个方法，也可能是整个调用栈
                    long methodCost = Math.max(costMs, TraceDataUtils.getMaxCost(result));
                    // Example: dispatch cost 750 and largest item cost 820 give methodCost 820,
                    // used both for the key and for the report.
                    String stackKey = TraceDataUtils.getStackKey(result, methodCost);
                    // 上报数据
                    String processName = ApmCommonManager.getInstance().getProcessName();
                    try {
                        // Foreground is reported as 1 and background as 2.
                        EvilMethodInfo.Method methodInfo = new EvilMethodInfo.Method(
                                stackKey, ApmCommonManager.getInstance().isForeground() ? 1 : 2, processName, stackStr,
                                ApmCommonManager.getInstance().getCurrentScene(), "", (int) methodCost);
                        // Any exception from building, serializing, the callback or the strategy
                        // is caught and printed, so it never escapes run on the handler thread.
                        String uploadResult = ApmCommonManager.getInstance().getApmCallback().onCallbackEvilMethodInfo(GsonUtil.toJson(methodInfo));
                        EvilMethodInfo evilMethodInfo = new EvilMethodInfo(methodInfo, uploadResult);
                        if (strategyRef.get() != null) {
                            strategyRef.get().handle(evilMethodInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached when parsing gave no items or the first item stayed under the
                    // threshold.
                    ALog.i("HadesApm.EvilMethodTracer", "stack is null or durTime is less than " + thresholdMs);
                }
            }
        }

        @Override
        public void run() {
            analyse();
        }

        private String buildStackString(LinkedList<MethodItem> result) {
            StringBuilder builder = new StringBuilder();
            // Lines use CRLF and the string starts with one, while each item is indented five
            // spaces per depth level, e.g. depth 2 gives ten spaces before "at  id cost = n ms
            // count =  c".
            String lineSeparator = "\r\n";
            builder.append(lineSeparator);
            for (MethodItem item : result) {
                for (int i = 0; i < item.depth; i++) {
                    builder.append("     ");
                }
                builder.append("at  ")
                        .append(item.methodId)
                        .append(" cost = ")
                        .append(item.totalCost)
                        .append(" ms")
                        .append(" count =  ")
                        .append(item.count)
                        .append(lineSeparator);
            }
            return builder.toString();
        }
    }

}

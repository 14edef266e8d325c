/*
 * Runs periodic memory sampling and on-demand queries, sending each periodic sample to upload and,
 * when it is marked overloaded, to a heap dump. A dedicated HandlerThread handles message 1: it
 * collects a record, then re-sends itself after a delay that MemoryMonitorTimeHandler grows round
 * by round. Upload and dump run on the main thread. startAutoTrace and stopAutoTrace toggle the
 * shared MemoryConfig.autoTraceRunning flag that the loop checks. The instance is a lazily built
 * singleton, and destroy quits the thread for good.
 */
package com.wp.apmMemory.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.config.MonitorConfigManager;
import com.wp.apmCommon.log.ALog;
import com.wp.apmCommon.utils.GsonUtil;
import com.wp.apmCommon.utils.MemoryUtils;
import com.wp.apmMemory.config.MemoryConfig;
import com.wp.apmMemory.core.base.IMemoryDataHandler;
import com.wp.apmMemory.core.callback.IMemoryDataResponseCallBack;
import com.wp.apmMemory.core.callback.IMemoryDataUploadCallBack;
import com.wp.apmMemory.core.impl.MemoryDataHandlerImpl;
import com.wp.apmMemory.info.MemoryResponseInfo;
import com.wp.apmMemory.info.MemoryUploadInfo;
import com.wp.apmMemory.register.MemoryMonitorRegister;
import com.wp.apmMemory.upload.MemoryUploadStrategy;
import com.wp.apmMemory.utils.MemoryMonitorTimeHandler;
import com.wp.dump.ApmMemDumpModule;

import java.util.ArrayList;
import java.util.List;

public class MemoryTraceManager {

    private Handler mainHandler;
    private Handler traceHandler;
    private HandlerThread traceThread;
    private IMemoryDataHandler dataHandler;
    private Context context;
    private List<MemoryUploadInfo> pendingInfos = new ArrayList<>();
    /**
     * Static delay fed back into nextDelay each round; it starts at 0, so the first computed
     * interval is the minimum.
     */
    private static long nextTraceDelay = 0;

    private MemoryTraceManager() {
        initialize();
    }

    private void initialize() {
        context = ApmCommonManager.getInstance().getContext();
        // 主线程Handler
        mainHandler = new Handler(Looper.getMainLooper());
        // 具体处理类
        dataHandler = new MemoryDataHandlerImpl();

        // 启动循环收集内存数据Handler
        if (traceThread == null) {
            // start must come before getLooper below, which returns null for a thread that is not
            // alive.
            traceThread = new HandlerThread("HadesApm_memory_action ", 1);
            traceThread.start();
        }
        if (traceHandler == null) {
            traceHandler = new Handler(traceThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Message 1 is the only kind handled; startAutoTrace sends the first one and
                    // each round sends the next from here.
                    switch (msg.what) {
                        case 1:
                            if (MemoryConfig.autoTraceRunning) {
                                ALog.d("HadesApm.memTrace", "handleMessage NORMAL_MEMORY_TIME-> " + nextTraceDelay);
                                traceMemory();
                                // Starting from 0 this yields minDelay, then each round adds half,
                                // e.g. 20000 becomes 30000, until the value passes maxDelay and
                                // falls back to minDelay.
                                nextTraceDelay = MemoryMonitorTimeHandler.nextDelay(nextTraceDelay);
                                // The flag is checked again under the lock shared with
                                // startAutoTrace, because stopAutoTrace may have cleared it while
                                // memory was being collected. Removing pending copies first keeps
                                // at most one message 1 queued.
                                synchronized (MemoryTraceManager.this) {
                                    if (MemoryConfig.autoTraceRunning) {
                                        removeMessages(1);
                                        sendEmptyMessageDelayed(1, nextTraceDelay);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * Runs on the trace thread, so collection stays off the main thread and only the finished
     * record is posted there for upload and dump.
     */
    private void traceMemory() {
        MemoryUploadInfo mLastRecord = dataHandler.collectUploadInfo();
        // 将自定义内容进行数据附加
        mLastRecord.setExtra(serializeResponse(dataHandler.collectResponseInfo()));

        mainHandler.post(() -> uploadInfo(mLastRecord));
    }

    private void uploadInfo(MemoryUploadInfo info) {
        MemoryUploadStrategy.upload(info);

        // 自动触发dump且上传
        dumpIfOverloaded(info);
    }

    /**
     * A dump needs both autoDumpEnabled and an overloaded sample; a null record or memory section
     * is ignored.
     */
    private void dumpIfOverloaded(MemoryUploadInfo info) {
        if (!MemoryConfig.autoDumpEnabled) {
            return;
        }
        if (info != null && info.getMemory() != null && info.getMemory().isTotalOverload()) {
            ApmMemDumpModule.dumpAndUpload2(context, buildOverloadMessage(), 0);
        }
    }

    /**
     * Heap figures are read again at call time, not taken from the sample. Used 96 MB of a 128 MB
     * max prints as 75.00%, and a javaHeapThreshold of 0.8 prints as 80%; sizes are whole
     * megabytes.
     */
    private static String buildOverloadMessage() {
        double rate = MemoryUtils.getJavaHeapUsed() * 100.0 / MemoryUtils.getJavaHeapMax();
        return "JavaHeapUsedRate:" + String.format("%.2f", rate)
                + "% more than " + (int) (100 * MemoryConfig.javaHeapThreshold) + "%"
                + "(Used:" + MemoryUtils.getJavaHeapUsed() / 1024 / 1024
                + "M / Max:" + MemoryUtils.getJavaHeapMax() / 1024 / 1024 + "M)";
    }

    /**
     * 序列化response
     */
    private String serializeResponse(MemoryResponseInfo responseInfo) {
        // The outer event callback receives the response info as JSON and returns the string that
        // is stored as extra.
        return ApmCommonManager.getInstance().getOuterEventCallback().onCallbackMemoryInfo(
                GsonUtil.toJson(responseInfo));
    }


    /**
     * 开启循环收集内存数据
     */
    public synchronized void startAutoTrace() {
        // Does nothing if the loop is already running, or after destroy has cleared traceHandler.
        // The first round waits the configured auto-trace delay; later rounds use nextDelay.
        if (!MemoryConfig.autoTraceRunning && traceHandler != null) {
            MemoryConfig.autoTraceRunning = true;
            traceHandler.removeMessages(1);
            // 发送轮询队列
            traceHandler.sendEmptyMessageDelayed(1, MonitorConfigManager.INSTANCE.getApmMonitorConfig().getAutoTraceDelayedMs());
        }
    }

    /**
     * 注销循环收集内存数据
     */
    public void stopAutoTrace() {
        if (MemoryConfig.autoTraceRunning && traceHandler != null) {
            MemoryConfig.autoTraceRunning = false;
            // 移除轮询队列
            traceHandler.removeMessages(1);
        }
    }

    /**
     * 外部调用：主动获取一次内存相关数据
     */
    public void requestMemoryInfo(IMemoryDataResponseCallBack callback) {
        // Collection runs on the shared thread pool, and the callback is invoked on the main
        // thread.
        ApmCommonManager.getInstance().getThreadManager().execute(
                () -> {
                    MemoryResponseInfo responseInfo = dataHandler.collectResponseInfo();
                    mainHandler.post(() -> callback.onResponse(responseInfo));
                }
        );
    }

    /**
     * 外部调用：主动获取一次待上传数据
     */
    public void requestUploadInfo(IMemoryDataUploadCallBack callback) {
        ApmCommonManager.getInstance().getThreadManager().execute(
                () -> {
                    // Builds the same record as one trace round, including extra, but hands it to
                    // the callback instead of uploading it.
                    MemoryUploadInfo info = dataHandler.collectUploadInfo();
                    info.setExtra(serializeResponse(dataHandler.collectResponseInfo()));
                    mainHandler.post(() -> callback.onUploadInfo(info));
                }
        );
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Stops the loop before quitting the looper, then drops the component callbacks. Nulling
        // traceHandler makes later startAutoTrace calls return early, and since the singleton is
        // built only once, initialize never runs again.
        stopAutoTrace();
        MemoryMonitorRegister.unregisterCallbacks();
        if (null != traceThread) {
            traceThread.quit();
        }
        traceThread = null;
        traceHandler = null;
    }

    /**
     * Loading Holder defers construction to the first getInstance call, and class initialization
     * runs it exactly once.
     */
    private static class Holder {
        private static MemoryTraceManager instance = new MemoryTraceManager();
    }

    public static MemoryTraceManager getInstance() {
        return Holder.instance;
    }
}

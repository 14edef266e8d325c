/*
 * Connects a thread tracer to an uploader. The tracer's observer takes each ThreadStatusInfo it
 * publishes, asks the app callback for extra text, wraps both in a ThreadUploadInfo and uploads
 * it. For detail reports, this module also becomes the OSS-done listener and turns the outcome
 * into a tracer state update. Tracing starts in the constructor only when the config allows it;
 * otherwise start() must be called.
 */
package com.wp.apmThread;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.log.ALog;
import com.wp.apmThread.data.ThreadStatusInfo;
import com.wp.apmThread.data.ThreadUploadInfo;
import com.wp.apmThread.trace.ApmThreadTracer;
import com.wp.apmThread.upload.ApmThreadUploader;
import com.wp.apmThread.utils.ApmThreadUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 线程模块入口类
 */

public class ApmThreadModule implements ThreadUploadInfo.IOssDoneListener {
    private final ApmThreadTracer tracer;
    private final ApmThreadUploader uploader;

    public ApmThreadModule(ApmThreadConfig config) {
        this.tracer = new ApmThreadTracer(config);
        this.uploader = new ApmThreadUploader();
        // The observer is registered before any start() call, so it is in place when tracing
        // begins.
        this.tracer.addObserver(new ThreadTraceObserver());
        if (config.shouldStart()) {
            start();
        }
    }

    public ApmThreadModule(int dumpFrequent,
                           int limitThreadNum,
                           int limitTime,
                           boolean dumpAtOnce,
                           boolean dumpRequestStack,
                           long interval,
                           int pruneMaxCount) {
        // Arguments are passed by position: limitThreadNum sets the thread limit, dumpFrequent the
        // enable flag, interval the timeout, dumpAtOnce auto-start, dumpRequestStack the detail
        // flag, limitTime the stack depth and pruneMaxCount the queue size.
        this(new ApmThreadConfig(limitThreadNum, dumpFrequent, interval, dumpAtOnce, dumpRequestStack, limitTime, pruneMaxCount));
    }

    @Override
    public void onUploadSuccess() {
        // Success and failure pass different state values to the tracer, and failure is also
        // logged.
        tracer.updateState(4);
    }

    @Override
    public void onUploadFailure() {
        ALog.w(false, "HadesApm.ThreadModule", "oss upload fail");
        tracer.updateState(5);
    }

    public void start() {
        tracer.start();
    }

    public void stop() {
        tracer.stop();
    }

    public String getTraceData() {
        return tracer.dumpThreads();
    }

    public static int getThreadCount() {
        return ApmThreadUtil.getThreadCount();
    }

    private class ThreadTraceObserver implements Observer {

        @Override
        public void update(Observable o, Object data) {
            // instanceof also rejects null, so any other payload is logged and dropped.
            if (!(data instanceof ThreadStatusInfo)) {
                ALog.w(false, "HadesApm.ThreadModule", "thread trace data is null or illegal");
                return;
            }
            ThreadStatusInfo info = (ThreadStatusInfo) data;
            String uploadInfoStr = info.toString();
            // The app callback receives the string form before the upload, and whatever it returns
            // is attached as extra.
            String extraMsg = ApmCommonManager.getInstance().getApmCallback().onCallbackThreadInfo(uploadInfoStr);
            ThreadUploadInfo uploadInfo = new ThreadUploadInfo(info);
            uploadInfo.setExtra(extraMsg);
            uploader.upload(uploadInfo);
            if (uploadInfo.isDetailInfo()) {
                uploadInfo.setOnOssDoneListener(ApmThreadModule.this);
            }
        }
    }
}

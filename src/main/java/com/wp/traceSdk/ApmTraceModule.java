package com.wp.traceSdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Choreographer;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.data.beans.Uploadable;
import com.wp.apmCommon.data.strategy.UploadStrategy;
import com.wp.apmCommon.upload.ApmUploadManager;
import com.wp.apmCommon.utils.IdUtil;
import com.wp.apmCommon.utils.RadarUtil;
import com.wp.apmCommon.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Frame monitor: counts main-thread frames, keeps one fps value per sample interval and sends
 * the group (average and lowest) once per group interval. A frame that takes longer than
 * FREEZE_MS is a freeze: the main thread stack is kept as a snapshot (at most one per freeze
 * interval).
 */
public class ApmTraceModule implements Choreographer.FrameCallback {
    private static final long FREEZE_MS = 700;
    private static final SparseArray<String> snapshots = new SparseArray<>();
    private final boolean switchOn;
    private final int sampleInterval;
    private final int freezeInterval;
    private final int groupInterval;
    private final boolean freezeOn;
    private final List<Float> samples = new ArrayList<>();
    private boolean running;
    private long lastFrameNs;
    private long sampleStartNs;
    private int sampleFrames;
    private long groupStartMs;
    private long lastFreezeMs;
    private Handler watchHandler;
    private volatile String pendingStack;
    private final Runnable captureStack = () -> {
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            stack.append("at ").append(element).append('\n');
        }
        pendingStack = stack.toString();
    };

    public ApmTraceModule(Context context, int traceSwitch, boolean fpsAutoTrace, int fpsSampleTimeInterval,
                          int freezeFrameThreadSwitch, int freezeDumpTimeInterval, int fpsGroupTimeInterval) {
        switchOn = traceSwitch == 1;
        sampleInterval = fpsSampleTimeInterval;
        freezeOn = freezeFrameThreadSwitch == 1;
        freezeInterval = freezeDumpTimeInterval;
        groupInterval = fpsGroupTimeInterval;
        if (switchOn && freezeOn) {
            HandlerThread watchThread = new HandlerThread("apm-freeze-watch");
            watchThread.start();
            watchHandler = new Handler(watchThread.getLooper());
        }
        if (switchOn && fpsAutoTrace) {
            start();
        }
    }

    public void start() {
        if (!switchOn) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!running) {
                running = true;
                lastFrameNs = 0;
                groupStartMs = TimeUtil.currentTime();
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    public void stop() {
        new Handler(Looper.getMainLooper()).post(() -> {
            running = false;
            Choreographer.getInstance().removeFrameCallback(this);
            if (watchHandler != null) {
                watchHandler.removeCallbacks(captureStack);
            }
        });
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        if (watchHandler != null) {
            watchHandler.removeCallbacks(captureStack);
        }
        if (lastFrameNs > 0 && freezeOn && (frameTimeNanos - lastFrameNs) / 1000000 >= FREEZE_MS) {
            onFreeze();
        }
        if (sampleStartNs == 0 || lastFrameNs == 0) {
            sampleStartNs = frameTimeNanos;
            sampleFrames = 0;
        }
        sampleFrames++;
        long sampleMs = (frameTimeNanos - sampleStartNs) / 1000000;
        if (sampleMs >= sampleInterval) {
            samples.add(sampleFrames * 1000f / sampleMs);
            sampleStartNs = frameTimeNanos;
            sampleFrames = 0;
        }
        lastFrameNs = frameTimeNanos;
        if (TimeUtil.currentTime() - groupStartMs >= groupInterval && !samples.isEmpty()) {
            uploadGroup();
        }
        pendingStack = null;
        if (watchHandler != null) {
            watchHandler.postDelayed(captureStack, FREEZE_MS);
        }
        Choreographer.getInstance().postFrameCallback(this);
    }

    private void onFreeze() {
        long now = TimeUtil.currentTime();
        if (now - lastFreezeMs < freezeInterval) {
            return;
        }
        lastFreezeMs = now;
        String captured = pendingStack;
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            stack.append("at ").append(element).append('\n');
        }
        synchronized (snapshots) {
            snapshots.put((int) (now / 1000), captured != null ? captured : stack.toString());
        }
        RadarUtil.INSTANCE.reportFpsFreeze2Radar();
    }

    private void uploadGroup() {
        float sum = 0;
        float min = Float.MAX_VALUE;
        for (float fps : samples) {
            sum += fps;
            min = Math.min(min, fps);
        }
        FpsInfo info = new FpsInfo(sum / samples.size(), min, ApmCommonManager.getInstance().getCurrentScene());
        samples.clear();
        groupStartMs = TimeUtil.currentTime();
        if (ApmCommonManager.getInstance().getUploadManager() != null) {
            ApmCommonManager.getInstance().getUploadManager().upload2(UploadStrategy.Cumulative, ApmUploadManager.UploadDataType.FPS, info);
        }
    }

    /**
     * The first capacity messages waiting in the main queue, one a line.
     */
    public static String getPendingMsg(int capacity) {
        StringBuilder builder = new StringBuilder();
        int[] lines = {0};
        Looper.getMainLooper().dump(line -> {
            if (lines[0]++ < capacity) {
                builder.append(line).append('\n');
            }
        }, "");
        return builder.toString();
    }

    /**
     * Main thread stack kept at the freeze of that second (traceId = freeze time / 1000), "" if none.
     */
    public static String getTraceSnapshot(int traceId) {
        synchronized (snapshots) {
            return snapshots.get(traceId, "");
        }
    }

    static class FpsInfo extends Uploadable {
        final String metricId = IdUtil.generateId();
        final long metricTime = TimeUtil.currentTime();
        final float avgFps;
        final float minFps;
        final String scene;

        FpsInfo(float avgFps, float minFps, String scene) {
            this.avgFps = avgFps;
            this.minFps = minFps;
            this.scene = scene;
        }

        @Override
        public boolean isValid() {
            return avgFps > 0;
        }

        @Override
        public Map<String, String> assembleOssContentMap() {
            return null;
        }

        @Override
        public Map<String, File> assembleOssFileMap() {
            return null;
        }
    }
}

/*
 * Plays one traffic-light group's signals on the map one after another, once per second. start
 * keeps the details that have not yet ended, and a single-thread scheduled executor then calls
 * tick, which draws the current signal as a countdown or arrow marker through
 * LightMarkerController. When the last signal runs out, or none were left, it stops and calls the
 * refresh listener so its owner can pick the next group. start, stop and tick share the signal
 * queue and countdown under the object lock.
 */
package com.amap.sctx.lightinfo;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.sctx.lightinfo.bean.LightDetail;
import com.amap.sctx.lightinfo.bean.LightStatus;
import com.amap.sctx.utils.SctxUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 悬浮窗类
 *
 */
public final class LightOverlayController {

    private final Context context;
    private LightOverlayOptions options;
    private ScheduledExecutorService timer;
    private int clusterType;
    private LightStatus currentCluster;
    private LightDetail currentSignal;
    /**
     * Seconds left for currentSignal, decremented after each drawing.
     */
    private int countdown;
    private final LinkedList<LightDetail> pendingSignals = new LinkedList<LightDetail>();
    private LightRefreshListener listener;

    private final LightMarkerController overlay;
    /**
     * Checked at the start of each tick; stop clears it because shutting down the executor still
     * lets a tick that is already running finish.
     */
    private AtomicBoolean running = new AtomicBoolean(true);

    public LightOverlayController(Context ctx, AMap map, LightOverlayOptions options) {
        this.context = ctx;
        this.overlay = new LightMarkerController(map);
        this.options = options;
    }

    /**
     * 开始
     *
     * @param cluster
     */
    public final synchronized void start(LightStatus cluster) {

        if (context == null || cluster == null) {
            return;
        }
        currentCluster = cluster;
        pendingSignals.clear();
        clusterType = cluster.code;
        collectSignals(cluster, pendingSignals);
        // With nothing to show it stops at once and notifies, so the listener may start the next
        // group from within this call.
        if (pendingSignals.isEmpty()) {
            stop();
            notifyListener();
        } else {
            running.set(true);
            currentSignal = pendingSignals.pollFirst();
            // Example: a detail running from 100 to 130, started at time 110, was moved to start
            // at 110 by collectSignals, which gives a countdown of 20.
            countdown = (int) (currentSignal.endTime - currentSignal.startTime);
            scheduleTimer();
        }
    }

    public final synchronized void stop() {
        running.set(false);
        cancelTimer();
        clearOverlay();
    }

    private void scheduleTimer() {

        // Shuts down any earlier executor so only one tick loop runs per controller.
        if (timer != null) {
            if (!timer.isShutdown()) {
                timer.shutdown();
            }
            timer = null;
        }
        timer = Executors.newSingleThreadScheduledExecutor();
        // The first tick runs at once, and each later one runs 1 second after the previous one
        // finishes.
        timer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    private void cancelTimer() {
        if (timer != null) {
            if (!timer.isShutdown()) {
                timer.shutdown();
            }
        }
    }

    private void clearOverlay() {
        overlay.removeMarker();
    }

    private synchronized void tick() {
        if (!running.get()) {
            return;
        }

        // 当前红绿灯显示完毕，显示下一个红绿灯
        if (countdown <= 0) {
            if (pendingSignals.isEmpty()) {
                stop();
                notifyListener();
                return;
            } else {
                currentSignal = pendingSignals.pollFirst();
                countdown = (int) (currentSignal.endTime - currentSignal.startTime);
            }
        }
        showSignal(currentSignal);
        countdown--;
    }

    /**
     * 设置刷新回调，全部红绿灯显示完毕后进行回调，刷新当前活跃红绿灯
     * @param listener
     */
    public final void setListener(LightRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 清除刷新回调
     */
    public final void clearListener() {
        this.listener = null;
    }

    private void notifyListener() {
        LightRefreshListener l = listener;
        if (l != null) {
            l.onRefresh();
        }
    }

    public final void setOptions(LightOverlayOptions options) {
        this.options = options;
    }

    private void hideOverlay() {
        overlay.hide();
    }

    /**
     * doDraw
     *
     * @param detail
     */
    private void showSignal(LightDetail detail) {
        if (detail.code == 1) {
            LightInfoView dialogView = new LightInfoView(context, options);
            // Splits countdown into hundreds, tens and ones digits: 125 gives 1, 2 and 5.
            dialogView.showCountdown(clusterType, countdown / 100, countdown % 100 / 10, countdown % 10);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(dialogView);
            overlay.showAt(
                SctxUtils.toLatLng(currentCluster.longitude, currentCluster.latitude),
                dialogView.anchor[0], dialogView.anchor[1],
                bitmap);
        } else if (detail.code == 10 || detail.code == 20 || detail.code == 11) {
            LightArrowView arrowView = new LightArrowView(context, options);
            arrowView.showArrow(clusterType);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(arrowView);
            overlay.showAt(
                SctxUtils.toLatLng(currentCluster.longitude, currentCluster.latitude),
                arrowView.offset[0], arrowView.offset[1],
                bitmap);
        } else {
            hideOverlay();
        }
    }

    /**
     * Keeps, in list order, the details whose endTime is after the current time in seconds, and
     * moves a past start up to now so the countdown covers only the time left. This changes the
     * detail objects themselves.
     */
    private static void collectSignals(LightStatus cluster, LinkedList<LightDetail> dest) {
        final ArrayList<LightDetail> details = cluster.details;
        final long now = System.currentTimeMillis() / 1000;
        for (LightDetail detail : details) {
            if (now < detail.endTime) {
                detail.startTime = Math.max(now, detail.startTime);
                dest.add(detail);
            }
        }
    }
}

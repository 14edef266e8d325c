/*
 * Decides which traffic-light group along the current route is shown, and hands it to a
 * LightOverlayController. applySequence checks a Builder against a LightGroupInfo, queues its
 * groups and picks the first one that is still running and lies ahead of the route index.
 * handleUpdate and refreshRoute react to later Builder updates, and the overlay's finish callback
 * moves on to the next queued group. routeIndex, routePoints, matchedIndex and the queue are
 * shared by these paths, and reset clears them together.
 */
package com.amap.sctx.lightinfo;

import android.content.Context;
import android.util.Pair;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.sctx.lightinfo.bean.LightDetail;
import com.amap.sctx.lightinfo.bean.LightGroupInfo;
import com.amap.sctx.lightinfo.bean.LightStatus;
import com.amap.sctx.utils.SctxUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LightController {

    private final Context context;
    private final AMap map;
    private LightOverlayOptions options;
    private LightOverlayController overlayController;

    /**
     * Groups not yet shown; findNextGroup removes entries from the front as it inspects them, so
     * skipped groups are gone for good.
     */
    private final LinkedList<LightStatus> groupQueue = new LinkedList<LightStatus>();

    /**
     * Route point index the shown group was snapped to, or -1 when nothing is shown; advanceGroup
     * does nothing while it is -1.
     */
    private int matchedIndex = -1;
    private int routeIndex = -1;
    private LightGroupInfo currentSequence;
    /**
     * Sequence whose first group's startTime did not match the Builder's sequenceId; it is kept
     * until a restart update with a matching id arrives.
     */
    private LightGroupInfo pendingSequence;
    private CopyOnWriteArrayList<LatLng> routePoints;

    /**
     * Called by the overlay controller on its timer thread after the last signal of a group ends;
     * it advances using the latest route position stored by updatePosition.
     */
    private final LightRefreshListener finishListener = new LightRefreshListener() {
        @Override
        public void onRefresh() {
            advanceGroup(routeIndex, routePoints);
        }
    };

    public LightController(Context ctx, AMap map) {
        this.context = ctx;
        this.map = map;
    }

    public final void applySequence(LightGroupInfo sequence, Builder refresh) {

        if (refresh == null || context == null || map == null || sequence == null) {
            return;
        }

        // A sequenceType that differs from the sequence version, a stop request, a disabled
        // Builder or missing points all drop the sequence without parking it.
        if (refresh.sequenceType != sequence.version) {
            return;
        }

        if (refresh.points == null) {
            return;
        }

        if (refresh.needsStop) {

            return;
        }

        if (!refresh.enabled) {
            return;
        }

        if (sequence.groups == null || sequence.groups.isEmpty()) {
            return;
        }

        // 序列号不一致时先暂存，等待重启时再处理
        if (sequence.groups.get(0).startTime != refresh.sequenceId) {
            pendingSequence = sequence;
            return;
        }
        // A matching id discards any parked sequence and the current display before the new groups
        // are loaded.
        pendingSequence = null;
        reset();

        groupQueue.addAll(sequence.groups);
        // 加载完成，尝试选一个点
        LightStatus firstGroup = findNextGroup(groupQueue, refresh.startIndex, refresh.points);
        if (firstGroup == null) {
            return;
        }
        currentSequence = sequence;
        routeIndex = refresh.startIndex;
        routePoints = refresh.points;
        // Options set earlier through setOptions are kept, and each accepted sequence gets a new
        // overlay controller.
        options = options == null ? new LightOverlayOptions(context) : options;
        overlayController = new LightOverlayController(context, map, options);
        overlayController.setListener(finishListener);
        overlayController.start(firstGroup);
    }

    /**
     * 根据刷新选项停止、重启或更新当前红绿灯显示。
     *
     * @param refresh
     */
    public final void handleUpdate(Builder refresh) {

        if (refresh == null || overlayController == null) {
            return;
        }

        // Order matters: stop and disable win over restart, and restart wins over refresh.
        if (refresh.needsStop) {
            reset();
            return;
        }

        if (!refresh.enabled) {
            reset();
            return;
        }

        if (refresh.needsRestart) {
            reset();
            // After reset overlayController is null, so only a matching parked sequence can bring
            // the display back here.
            applyPendingSequence(refresh);
            return;
        }

        if (refresh.needsRefresh) {
            // 更新到最新位置
            updatePosition(refresh.startIndex, refresh.points);
        }
    }

    /**
     * 更新到最新位置
     *
     * @param refresh
     */
    public final void refreshRoute(Builder refresh) {
        if (refresh == null || overlayController == null) {
            return;
        }
        updatePosition(refresh.startIndex, refresh.points);
    }

    public final void onStatusChanged(int mode) {

        // 关闭红绿灯显示
        if (mode != 1 && mode != 3) {
            reset();
            return;
        }

        if (overlayController == null || matchedIndex == -1) {
            return;
        }

        if (currentSequence == null) {
            return;
        }

        // Also clears the display when the mode differs from the version the shown sequence was
        // built for, e.g. mode 3 while showing a version 1 sequence.
        if (mode != currentSequence.version) {
            reset();
            return;
        }

    }

    /**
     * A null argument is replaced with default images; a running overlay controller uses the new
     * options from its next drawing.
     */
    public final void setOptions(LightOverlayOptions options) {
        if (options == null) {
            options = new LightOverlayOptions(context);
        }
        this.options = options;
        if (overlayController != null) {
            overlayController.setOptions(options);
        }
    }

    private void applyPendingSequence(Builder refresh) {
        final LightGroupInfo sequence = pendingSequence;
        if (sequence == null) {
            return;
        }
        final List<LightStatus> sequences = sequence.groups;
        if (sequences == null || sequences.isEmpty()) {
            return;
        }

        // 序列号不一致时不处理
        if (sequences.get(0).startTime != refresh.sequenceId) {
            return;
        }

        // applySequence repeats every check, including the sequenceId match.
        applySequence(sequence, refresh);
    }

    private void updatePosition(int index, final CopyOnWriteArrayList<LatLng> refPoints) {

        routeIndex = index;
        routePoints = refPoints;
        // Advances once the route index has reached the shown group's point: with matchedIndex 12,
        // index 11 keeps the group and index 12 moves to the next one.
        if (isIndexBefore(this.matchedIndex, index)) {
            advanceGroup(index, refPoints);
        }
    }

    private void advanceGroup(int index, final CopyOnWriteArrayList<LatLng> refPoints) {
        if (overlayController == null || matchedIndex == -1) {
            return;
        }
        // 停止当前红绿灯，再从队列中选取下一组
        overlayController.stop();
        matchedIndex = -1;

        if (!groupQueue.isEmpty()) {
            LightStatus group = findNextGroup(groupQueue, index, refPoints);
            if (group != null) {
                overlayController.start(group);
            }
        }
    }

    private void reset() {
        if (overlayController != null) {
            overlayController.stop();
            overlayController.clearListener();
            overlayController = null;
        }
        groupQueue.clear();
        currentSequence = null;
        matchedIndex = -1;
        routeIndex = -1;
        routePoints = null;
    }

    /**
     * Discards groups that have expired, cannot be placed on the route, or sit at or before index,
     * then returns the first remaining one and saves its index in matchedIndex. For index 10, a
     * group matched at 8 is dropped and one matched at 15 is returned.
     */
    private LightStatus findNextGroup(LinkedList<LightStatus> queue, int index, CopyOnWriteArrayList<LatLng> refs) {
        while (!queue.isEmpty()) {
            LightStatus e = queue.pollFirst();
            if (!isValid(e)) {
                continue;
            }
            int matched = matchRouteIndex(e, refs);
            if (matched < 0) {
                continue;
            }
            if (isIndexBefore(matched, index)) {
                continue;
            }
            matchedIndex = matched;
            return e;
        }
        return null;
    }

    /**
     * Changes the group's details in place, swapping reversed start and end times and sorting by
     * startTime; this sets the order in which LightOverlayController later plays them. Returns
     * true if any detail ends after the current time in seconds, and false for an empty list.
     */
    private boolean isValid(LightStatus cluster) {
        boolean isValid = false;
        final long now = System.currentTimeMillis() / 1000;
        ArrayList<LightDetail> details = cluster.details;

        // 1. 如果单个倒计时比较反常，直接交换
        for (LightDetail d : details) {
            if (d.startTime > d.endTime) {
                long t = d.startTime;
                d.startTime = d.endTime;
                d.endTime = t;
            }
        }

        // 2. 按照倒计时开始时间排序
        Collections.sort(details, new Comparator<LightDetail>() {
            @Override
            public int compare(LightDetail o1, LightDetail o2) {
                return Long.compare(o1.startTime, o2.startTime);
            }
        });

        // 3. 寻找可用红绿灯组合
        for (LightDetail d : details) {
            if (now < d.endTime) {
                isValid = true;
                break;
            }
        }
        return isValid;

    }

    /**
     * Returns the first route index whose point equals the group's point, otherwise the index from
     * SpatialRelationUtil's shortest-distance search, or -1 when refs is null or the search finds
     * nothing.
     */
    private static int matchRouteIndex(LightStatus g, CopyOnWriteArrayList<LatLng> refs) {

        if (g == null || refs == null) {
            return -1;
        }

        LatLng point = new LatLng(g.longitude, g.latitude);
        // 先查找与路线点重合的位置
        for (int i = 0; i < refs.size(); ++i) {
            LatLng p = refs.get(i);
            if (SctxUtils.isSamePoint(p, point)) {
                return i;
            }
        }

        // 否则寻找最近的点
        Pair<Integer, LatLng> result = SpatialRelationUtil.calShortestDistancePoint(refs, point, -1.0F, 20.0);

        // When a nearest point is found, the group's stored coordinates are overwritten with the
        // route point at that index, or with the computed point when the index is out of range, so
        // the marker is drawn on the route.
        if (result != null) {
            if (result.first < refs.size()) {
                g.longitude = refs.get(result.first).latitude;
                g.latitude = refs.get(result.first).longitude;
            } else {
                g.longitude = result.second.latitude;
                g.latitude = result.second.longitude;
            }
            return result.first;
        }
        return -1;
    }

    private static boolean isIndexBefore(int lastMatched, int index) {
        /*
         * 没有上次匹配或者将要匹配的索引一定成功
         */
        if (index == -1 || lastMatched == -1) {
            return true;
        }

        // For example, lastMatched 5 with index 5 gives true, and lastMatched 6 with index 5 gives
        // false.
        return lastMatched <= index;
    }

    /**
     * Carries one route update: the route points, the current index, the stop, restart, refresh
     * and enabled switches, and the sequenceType and sequenceId that applySequence compares with
     * an incoming LightGroupInfo. Unset fields keep Java defaults, so enabled stays false unless
     * withEnabled(true) is called, and such a Builder makes applySequence return early and
     * handleUpdate reset.
     */
    public static final class Builder {
        private CopyOnWriteArrayList<LatLng> points;
        private int startIndex;
        private boolean needsStop;
        private boolean needsRestart;
        private boolean needsRefresh;
        private int sequenceType;
        private long sequenceId;
        private boolean enabled;

        public Builder() {
        }

        public final Builder withPoints(CopyOnWriteArrayList<LatLng> points) {
            this.points = points;
            return this;
        }

        public final Builder withStartIndex(int refStartIndex) {
            this.startIndex = refStartIndex;
            return this;
        }

        public final Builder withNeedsStop(boolean stop) {
            this.needsStop = stop;
            return this;
        }

        public final Builder withNeedsRestart(boolean restart) {
            this.needsRestart = restart;
            return this;
        }

        public final Builder withNeedsRefresh(boolean refresh) {
            this.needsRefresh = refresh;
            return this;
        }

        public final Builder withSequenceType(int type) {
            this.sequenceType = type;
            return this;
        }

        public final Builder withSequenceId(long idx) {
            this.sequenceId = idx;
            return this;
        }

        public final Builder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public static Builder create() {
            return new Builder();
        }

    }
}

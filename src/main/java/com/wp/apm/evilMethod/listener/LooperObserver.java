package com.wp.apm.evilMethod.listener;

/**
 * 功能: 监听UI线程的观察者
 */
public class LooperObserver {
    // 是否处于分发中
    private boolean dispatching = false;

    /**
     * Subclasses must call super here and in dispatchEnd: UIThreadMonitor reads this flag to pick
     * which call to send, so skipping super breaks the pairing.
     */
    public void dispatchBegin(long beginNs, long cpuBeginMs, long dispatchStartNanos) {
        dispatching = true;
    }

    /**
     * Dispatch end
     * 分发的结束
     *
     * @param beginNs            wall time
     * @param cpuBeginMs         thread cpu time
     * @param endNs              wall time
     * @param cpuEndMs           thread cpu time
     * @param dispatchStartNanos 整个事件分发开始temp
     * @param isBelongFrame      是否属于帧
     */
    public void dispatchEnd(long beginNs, long cpuBeginMs, long endNs, long cpuEndMs, long dispatchStartNanos, boolean isBelongFrame) {
        dispatching = false;
    }

    public boolean isDispatching() {
        return dispatching;
    }
}

package gnet.android;

/** Receives the timing record of each finished request. */
public interface GNetMetricsListener {
    void onReceived(GNetSimpleMetrics metrics);
}

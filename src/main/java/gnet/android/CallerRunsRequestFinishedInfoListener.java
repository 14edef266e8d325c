/*
 * Handles Cronet's request-finished callback on the thread that delivers it. It finds the
 * GNetSimpleMetrics that CronetRawCall attached as a request annotation, fills it from the
 * finished-request info through CronetMetricsConverter, and passes a snapshot to each metrics
 * listener. Requests without that annotation are only logged.
 */
package gnet.android;

import gnet.android.org.chromium.net.RequestFinishedInfo;

import java.util.List;
import java.util.concurrent.Executor;

final class CallerRunsRequestFinishedInfoListener extends RequestFinishedInfo.Listener {

    private static final String TAG = "CallerRunsRequestFinishedInfoListener";

    private final GNetUrlParser urlParser;
    private final List<GNetMetricsListener> metricsListeners;

    CallerRunsRequestFinishedInfoListener(GNetUrlParser urlParser, List<GNetMetricsListener> metricsListeners) {
        // Using Runnable::run as the executor makes the callback run directly on the delivering
        // thread, with no thread hop.
        this(Runnable::run, urlParser, metricsListeners);
    }

    private CallerRunsRequestFinishedInfoListener(Executor executor, GNetUrlParser urlParser, List<GNetMetricsListener> metricsListeners) {
        super(executor);
        this.urlParser = urlParser;
        this.metricsListeners = metricsListeners;
    }

    @Override
    public void onRequestFinished(RequestFinishedInfo requestInfo) {
        GNetSimpleMetrics simpleMetrics = findMetrics(requestInfo);
        if (simpleMetrics == null) {
            GNetLog.debug(TAG, "Metrics not present, url:" + requestInfo.getUrl());
            return;
        }
        CronetMetricsConverter.create(urlParser).fillMetrics(requestInfo, simpleMetrics);
        GNetLog.debug(TAG, "onRequestFinished");
        // MetricsInterceptor also marks this same object with part 1 or part 2; listeners receive
        // it here only when markPart(4) returns true.
        if (simpleMetrics.markPart(4)) {
            for (GNetMetricsListener metricsListener : metricsListeners) {
                metricsListener.onReceived(simpleMetrics.toMetrics());
            }
        }
    }

    /**
     * Returns the first annotation that is a GNetSimpleMetrics, or null when there is none.
     */
    private GNetSimpleMetrics findMetrics(RequestFinishedInfo requestInfo) {
        for (Object object : requestInfo.getAnnotations()) {
            if (object instanceof GNetSimpleMetrics) {
                return (GNetSimpleMetrics) object;
            }
        }
        return null;
    }
}

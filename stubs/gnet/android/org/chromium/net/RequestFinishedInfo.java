// Stand-in for the Cronet engine repackaged inside gnet (native Chromium network stack): what the engine tells listeners when a request ends.
package gnet.android.org.chromium.net;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Executor;

public class RequestFinishedInfo {
    public static final int SUCCEEDED = 0;
    public static final int FAILED = 1;
    public static final int CANCELED = 2;

    private final String url;
    private final Collection<Object> annotations;
    private final Metrics metrics;
    private final int finishedReason;
    private final UrlResponseInfo responseInfo;
    private final CronetException exception;

    public RequestFinishedInfo(String url, Collection<Object> annotations, Metrics metrics, int finishedReason,
                               UrlResponseInfo responseInfo, CronetException exception) {
        this.url = url;
        this.annotations = annotations;
        this.metrics = metrics;
        this.finishedReason = finishedReason;
        this.responseInfo = responseInfo;
        this.exception = exception;
    }

    public String getUrl() {
        return url;
    }

    public Collection<Object> getAnnotations() {
        return annotations == null ? Collections.emptyList() : annotations;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    public int getFinishedReason() {
        return finishedReason;
    }

    public UrlResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public CronetException getException() {
        return exception;
    }

    public abstract static class Listener {
        private final Executor executor;

        public Listener(Executor executor) {
            this.executor = executor;
        }

        public abstract void onRequestFinished(RequestFinishedInfo requestInfo);

        public Executor getExecutor() {
            return executor;
        }
    }

    /** Timings and sizes of one request; a time not reached stays null. */
    public static class Metrics {
        public enum SslVersion {
            SSL_CONNECTION_VERSION_UNKNOWN, SSL_CONNECTION_VERSION_SSL2, SSL_CONNECTION_VERSION_SSL3,
            SSL_CONNECTION_VERSION_TLS1, SSL_CONNECTION_VERSION_TLS1_1, SSL_CONNECTION_VERSION_TLS1_2,
            SSL_CONNECTION_VERSION_TLS1_3, SSL_CONNECTION_VERSION_QUIC
        }

        public Date requestStart;
        public Date dnsStart;
        public Date dnsEnd;
        public Date connectStart;
        public Date connectEnd;
        public Date sslStart;
        public Date sslEnd;
        public Date sendingStart;
        public Date sendingEnd;
        public Date responseStart;
        public Date requestEnd;
        public String remoteIp;
        public Integer remotePort;
        public Boolean socketReused;
        public long receivedByteCount;
        public long sentByteCount;
        public String connectionInfo;
        public SslVersion sslVersion = SslVersion.SSL_CONNECTION_VERSION_UNKNOWN;

        public Date getRequestStart() {
            return requestStart;
        }

        public Date getDnsStart() {
            return dnsStart;
        }

        public Date getDnsEnd() {
            return dnsEnd;
        }

        public Date getConnectStart() {
            return connectStart;
        }

        public Date getConnectEnd() {
            return connectEnd;
        }

        public Date getSslStart() {
            return sslStart;
        }

        public Date getSslEnd() {
            return sslEnd;
        }

        public Date getSendingStart() {
            return sendingStart;
        }

        public Date getSendingEnd() {
            return sendingEnd;
        }

        public Date getResponseStart() {
            return responseStart;
        }

        public Date getRequestEnd() {
            return requestEnd;
        }

        public String Oooo() {
            return remoteIp;
        }

        public Integer Ooo0() {
            return remotePort;
        }

        public Boolean getSocketReused() {
            return socketReused;
        }

        public long getReceivedByteCount() {
            return receivedByteCount;
        }

        public long getSentByteCount() {
            return sentByteCount;
        }

        public String OooO() {
            return connectionInfo;
        }

        public SslVersion Oo00() {
            return sslVersion;
        }
    }
}

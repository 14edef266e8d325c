package gnet.android;

/**
 * Timing record of one request. It is filled from two sides, the call interceptor (part 1 success,
 * part 2 failure) and the engine's event listener (part 4), and reported once both have finished.
 */
public class GNetSimpleMetrics {
    public enum SSLVersion {
        UNKNOWN, SSL_2_0, SSL_3_0, TLS_1_0, TLS_1_1, TLS_1_2, TLS_1_3, QUIC
    }

    public final GNetClientType clientType;
    public String url;
    public String method;
    public String host;
    public long callStartMillis;
    public String ip;
    public String domain;
    public String traceId;
    public String protocol;
    public String remoteAddress;
    public String requestBody;
    public String responseBody;
    public String eventLog;
    public SSLVersion tlsVersion = SSLVersion.UNKNOWN;
    public Throwable exception;
    public boolean successful;
    public boolean reusedConnection;
    public int responseCode;
    public long requestBytes;
    public long responseBytes;
    public long dnsStartMillis;
    public long dnsDurationMs;
    public long connectStartMillis;
    public long connectDurationMs;
    public long tlsStartMillis;
    public long tlsDurationMs;
    public long requestBodyStartMillis;
    public long requestBodyDurationMs;
    public long responseHeaderStartMs;
    public long responseBodyStartMillis;
    public long responseBodyDurationMs;
    public long callDurationMs;
    public int remotePort;
    public String connectionInfo;
    public String path;
    public String urlTag;
    /** The TLS version as the Cronet converter writes it; toMetrics moves it to tlsVersion. */
    public SSLVersion sslVersion;

    private int parts;
    private boolean reported;

    public GNetSimpleMetrics(GNetClientType clientType) {
        this.clientType = clientType;
    }

    /** Marks a part done; true exactly once, when the interceptor and the listener both have. */
    public synchronized boolean shouldReport(int part) {
        parts |= part;
        if (!reported && (parts & 4) != 0 && (parts & 3) != 0) {
            reported = true;
            return true;
        }
        return false;
    }

    /** The name the Cronet call uses for shouldReport. */
    public boolean markPart(int part) {
        return shouldReport(part);
    }

    /** The name the Cronet call uses for build. */
    public GNetSimpleMetrics toMetrics() {
        if (sslVersion != null) {
            tlsVersion = sslVersion;
        }
        return build();
    }

    /** The record to hand to listeners. */
    public GNetSimpleMetrics build() {
        return this;
    }

    @Override
    public String toString() {
        return "GNetSimpleMetrics{url=" + url + ", code=" + responseCode + ", successful=" + successful
                + ", protocol=" + protocol + ", callDurationMs=" + callDurationMs + "}";
    }
}

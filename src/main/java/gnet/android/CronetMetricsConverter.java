/*
 * Copies Cronet's report on a finished request into a GNetSimpleMetrics. It fills host and
 * normalized path from the URL, plus status code, protocol, socket details, phase timings, byte
 * counts and TLS version. Any failure is mapped to a java.net exception. fillMetrics is the single
 * entry point. Most fields are overwritten only when their source value is present, so values set
 * earlier on the metrics object otherwise stay. A converter holds just the URL parser and is
 * created per request.
 */
package gnet.android;

import gnet.android.http.HttpUrl;
import gnet.android.org.chromium.net.CronetException;
import gnet.android.org.chromium.net.NetworkException;
import gnet.android.org.chromium.net.RequestFinishedInfo;
import gnet.android.org.chromium.net.UrlResponseInfo;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Objects;

import org.apache.http.conn.ConnectTimeoutException;

final class CronetMetricsConverter {

    private static final String TAG = "CronetMetricsConverter";

    private final GNetUrlParser urlParser;

    static CronetMetricsConverter create(GNetUrlParser urlParser) {
        return new CronetMetricsConverter(urlParser);
    }

    private CronetMetricsConverter(GNetUrlParser urlParser) {
        // A null parser fails here instead of later inside parseUrl.
        this.urlParser = Objects.requireNonNull(urlParser, "urlParser == null");
    }

    public void fillMetrics(RequestFinishedInfo requestInfo, GNetSimpleMetrics dest) {
        parseUrl(dest, requestInfo.getUrl());
        dest.url = requestInfo.getUrl();
        UrlResponseInfo responseInfo = requestInfo.getResponseInfo();
        // Without response info, responseCode, protocol and successful keep their earlier values.
        if (responseInfo != null) {
            int code = requestInfo.getResponseInfo().getHttpStatusCode();
            dest.responseCode = code;
            dest.protocol = responseInfo.getNegotiatedProtocol();
            // Success needs both a finished reason of 0 and a 2xx status. Reason 0 with 204 gives
            // true, reason 0 with 301 gives false, and any other reason gives false even with 200.
            dest.successful = requestInfo.getFinishedReason() == 0 && code >= 200 && code < 300;
        }
        RequestFinishedInfo.Metrics reqMetrics = requestInfo.getMetrics();
        if (reqMetrics.Oooo() != null) {
            dest.remoteAddress = reqMetrics.Oooo();
        }
        if (reqMetrics.Ooo0() != null) {
            dest.remotePort = reqMetrics.Ooo0();
        }
        if (reqMetrics.getSocketReused() != null) {
            dest.reusedConnection = reqMetrics.getSocketReused();
        }
        // Durations need both endpoints. A connect from 1000 ms to 1150 ms records start 1000 and
        // duration 150; if either end is null, both fields stay as they were.
        if (reqMetrics.getConnectStart() != null && reqMetrics.getConnectEnd() != null) {
            dest.connectStartMillis = reqMetrics.getConnectStart().getTime();
            dest.connectDurationMs = reqMetrics.getConnectEnd().getTime() - reqMetrics.getConnectStart().getTime();
        }
        if (reqMetrics.getDnsStart() != null && reqMetrics.getDnsEnd() != null) {
            dest.dnsStartMillis = reqMetrics.getDnsStart().getTime();
            dest.dnsDurationMs = reqMetrics.getDnsEnd().getTime() - reqMetrics.getDnsStart().getTime();
        }
        if (reqMetrics.getSslStart() != null && reqMetrics.getSslEnd() != null) {
            dest.tlsStartMillis = reqMetrics.getSslStart().getTime();
            dest.tlsDurationMs = reqMetrics.getSslEnd().getTime() - reqMetrics.getSslStart().getTime();
        }
        // Only a present exception is converted; a successful request leaves dest.exception
        // untouched.
        if (requestInfo.getException() != null) {
            dest.exception = toIOException(requestInfo.getException());
        }
        // read write
        dest.responseBytes = reqMetrics.getReceivedByteCount();
        dest.requestBytes = reqMetrics.getSentByteCount();
        if (reqMetrics.OooO() != null) {
            dest.connectionInfo = reqMetrics.OooO();
        }
        // split timing
        if (reqMetrics.getRequestStart() != null) {
            dest.callStartMillis = reqMetrics.getRequestStart().getTime();
        }
        if (reqMetrics.getSendingStart() != null) {
            dest.requestBodyStartMillis = reqMetrics.getSendingStart().getTime();
        }
        if (reqMetrics.getResponseStart() != null) {
            dest.responseBodyStartMillis = reqMetrics.getResponseStart().getTime();
        }
        if (reqMetrics.getSendingStart() != null && reqMetrics.getSendingEnd() != null) {
            dest.requestBodyDurationMs = reqMetrics.getSendingEnd().getTime() - reqMetrics.getSendingStart().getTime();
        }
        // Measured from the response start to the request end, so it covers reading the whole
        // response.
        if (reqMetrics.getRequestEnd() != null && reqMetrics.getResponseStart() != null) {
            dest.responseBodyDurationMs = reqMetrics.getRequestEnd().getTime() - reqMetrics.getResponseStart().getTime();
        }
        // Any value not listed throws AssertionError, and a null value makes the switch itself
        // throw NullPointerException.
        switch (reqMetrics.Oo00()) {
            case SSL_CONNECTION_VERSION_UNKNOWN:
                dest.sslVersion = GNetSimpleMetrics.SSLVersion.UNKNOWN;
                break;
            case SSL_CONNECTION_VERSION_SSL2:
                dest.sslVersion = GNetSimpleMetrics.SSLVersion.SSL_2_0;
                break;
            case SSL_CONNECTION_VERSION_SSL3:
                dest.sslVersion = GNetSimpleMetrics.SSLVersion.SSL_3_0;
                break;
            case SSL_CONNECTION_VERSION_TLS1:
                dest.sslVersion = GNetSimpleMetrics.SSLVersion.TLS_1_0;
                break;
            case SSL_CONNECTION_VERSION_TLS1_1:
                dest.sslVersion = GNetSimpleMetrics.SSLVersion.TLS_1_1;
                break;
            case SSL_CONNECTION_VERSION_TLS1_2:
                dest.sslVersion = GNetSimpleMetrics.SSLVersion.TLS_1_2;
                break;
            case SSL_CONNECTION_VERSION_TLS1_3:
                dest.sslVersion = GNetSimpleMetrics.SSLVersion.TLS_1_3;
                break;
            case SSL_CONNECTION_VERSION_QUIC:
                dest.sslVersion = GNetSimpleMetrics.SSLVersion.QUIC;
                break;
            default:
                throw new AssertionError();
        }
    }

    /**
     * If HttpUrl cannot parse the URL, the error is logged and host and path keep their previous
     * values; fillMetrics still stores the raw URL string.
     */
    private void parseUrl(GNetSimpleMetrics metrics, String urlStr) {
        try {
            HttpUrl url = HttpUrl.get(urlStr);
            String normalizedPath = this.urlParser.normalizePath(url);
            metrics.host = url.host();
            metrics.path = normalizedPath;
        } catch (IllegalArgumentException e) {
            GNetLog.error(TAG, "Parse url error", e);
        }
    }

    // Maps Cronet network error codes to the matching java.net exceptions.
    private IOException toIOException(CronetException cronetException) {
        // Cronet exceptions that are not NetworkException pass through unchanged.
        if (!(cronetException instanceof NetworkException)) {
            return cronetException;
        }
        int errorCode = ((NetworkException) cronetException).getErrorCode();
        // For example, error code 4 becomes a SocketTimeoutException with the same message; codes
        // not listed return the original Cronet exception.
        switch (errorCode) {
            case 1:
                return new UnknownHostException(cronetException.getMessage());
            case 2:
            case 3:
            case 5:
            case 7:
                return new ConnectException(cronetException.getMessage());
            case 4:
                return new SocketTimeoutException(cronetException.getMessage());
            case 6:
                return new ConnectTimeoutException(cronetException.getMessage());
            case 8:
                // This is the only mapping that changes the message: it is prefixed with "reset by
                // peer".
                return new SocketException("reset by peer " + cronetException.getMessage());
            case 9:
                return new NoRouteToHostException(cronetException.getMessage());
            default:
                return cronetException;
        }
    }
}

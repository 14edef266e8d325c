/*
 * Fills a GNetSimpleMetrics record with timings, byte counts, protocol, TLS version and remote
 * address taken from OkHttp's per-call events, and can also build a readable event trace on that
 * record. The record arrives as a request tag set before the call runs. onCallStart stores it in
 * currentMetrics, and every later callback writes into that same object. Each start callback saves
 * a System.nanoTime baseline in a field and a wall-clock time on the record, and the matching end
 * callback turns the difference into whole milliseconds. When the call ends or fails, the built
 * record goes to every listener on the client if shouldReport(4) allows it.
 */
package gnet.android;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the state of one call in plain, unsynchronized fields. onCallStart overwrites
 * currentMetrics and the call-start time, while the other baselines keep their values until their
 * own start event writes them.
 */
class OkHttpMetricsEventListener extends OkHttpEventListenerWrapper {

    private static final String logTag = "OkHttpMetricsEventListener";


    private final GNetClient client;
    /**
     * Assigned only in onCallStart, and only when a metrics tag exists, to the result of
     * shouldRecordExtraInfo; it gates every logEvent call below.
     */
    private boolean logEnabled = false;

    /**
     * Nano baselines are used only for durations; wall-clock start times are stored on the record
     * separately because nanoTime has no fixed origin.
     */
    private long callStartNanos;
    private long dnsStartNanos;
    private long connectStartNanos;
    private long tlsStartNanos;
    /**
     * Header sizes are held until the matching body-end callback, so the request and response byte
     * totals cover headers plus body.
     */
    private long requestHeaderBytes;
    private long requestBodyStartNanos;
    private long responseHeaderBytes;
    private long responseBodyStartNanos;

    /**
     * Set by onConnectEnd and read by onConnectionAcquired. A call that takes a pooled connection
     * gets no connect events, leaves this false and is therefore reported as reused.
     */
    private boolean newConnection = false;


    private GNetSimpleMetrics currentMetrics;

    public OkHttpMetricsEventListener(GNetClient client) {
        this.client = client;
    }

    @Override
    public void onCallStart(Call call) {
        callStartNanos = System.nanoTime();
        // Null when the request carries no metrics tag, for example when OkHttpRawCall added no
        // MetricsInterceptor because the call has no metrics listeners.
        GNetSimpleMetrics metrics = call.request().tag(GNetSimpleMetrics.class);
        currentMetrics = metrics;
        // Without a tag there is nothing to fill, so the inherited hooksEnabled flag is cleared.
        if (metrics == null) {
            // Not report.
            hooksEnabled = false;
        } else {
            metrics.callStartMillis = System.currentTimeMillis();
            metrics.method = call.request().method();
            metrics.host = call.request().url().host();
            // shouldRecordExtraInfo reads currentMetrics, so it must run after the assignment
            // above.
            logEnabled = shouldRecordExtraInfo();
        }
        if (logEnabled) {
            logEvent("callStart");
        }
    }

    @Override
    public void onDnsStart(Call call, String domainName) {
        dnsStartNanos = System.nanoTime();
        assert currentMetrics != null;
        currentMetrics.dnsStartMillis = System.currentTimeMillis();
        if (logEnabled) {
            logEvent("dnsStart");
        }
    }

    @Override
    public void onDnsEnd(Call call, String domainName, List<InetAddress> list) {
        assert currentMetrics != null;
        // Example: with dnsStartNanos at 1,000,000 and now at 3,500,000 the gap is 2,500,000 ns,
        // which toMillis truncates to 2 ms.
        currentMetrics.dnsDurationMs = elapsedMillis(dnsStartNanos);
        if (logEnabled) {
            // Joins the resolved addresses with a comma after each one and skips null entries and
            // addresses without text; two addresses give "a,b,".
            StringBuilder sb = new StringBuilder();
            for (InetAddress address : list) {
                if (address == null) {
                    continue;
                }
                String hostAddress = address.getHostAddress();
                if (hostAddress != null) {
                    sb.append(hostAddress).append(",");
                }
            }
            logEvent("dnsEnd, ips:" + sb);
        }
    }

    @Override
    public void onConnectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // Neither the baseline nor the record's start time is reset here, so only the first
        // connect attempt sets them. With several attempts, connectDurationMs spans from the first
        // attempt to the latest end or failure.
        if (connectStartNanos == 0) {
            this.connectStartNanos = System.nanoTime();
        }
        assert currentMetrics != null;
        if (currentMetrics.connectStartMillis == 0) {
            currentMetrics.connectStartMillis = System.currentTimeMillis();
        }
        if (logEnabled) {
            logEvent("connectStart, ip:" + inetSocketAddress + ", proxy:" + proxy + connectionInfo());
        }
    }

    @Override
    public void onConnectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        assert currentMetrics != null;
        currentMetrics.connectDurationMs = elapsedMillis(this.connectStartNanos);
        // Marks that this call opened its own connection; onConnectionAcquired reads this once.
        newConnection = true;
        if (logEnabled) {
            logEvent("connectEnd, ip:" + inetSocketAddress + ", proxy:" + proxy + ", protocol:" + protocol + connectionInfo());
        }
    }

    @Override
    public void onConnectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException e) {
        assert currentMetrics != null;
        // A failed attempt still records its duration but leaves newConnection untouched, so only
        // a later successful connect marks the connection as new.
        currentMetrics.connectDurationMs = elapsedMillis(this.connectStartNanos);
        if (logEnabled) {
            logEvent("connectFailed, ip:" + inetSocketAddress + ", proxy:" + proxy + ", protocol:" + protocol + ", err:" + e.getMessage() + connectionInfo());
        }
    }

    @Override
    public void onCallEnd(Call call) {
        assert currentMetrics != null;
        currentMetrics.callDurationMs = elapsedMillis(callStartNanos);
        if (logEnabled) {
            logEvent("callEnd");
        }
        // build() is called once per listener, on the same record the other callbacks filled.
        if (currentMetrics.shouldReport(4)) {
            for (GNetMetricsListener metricsListener : client.metricsListeners) {
                metricsListener.onReceived(currentMetrics.build());
            }
        }
    }

    @Override
    public void onCallFailed(Call call, IOException e) {
        assert currentMetrics != null;
        currentMetrics.callDurationMs = elapsedMillis(callStartNanos);
        // Overwrites any code and success flag set by onResponseHeadersEnd, so a call that
        // received headers and then failed is reported as code 0 and unsuccessful.
        currentMetrics.responseCode = 0;
        currentMetrics.successful = false;
        currentMetrics.exception = e;
        if (logEnabled) {
            logEvent("callFailed, err:" + e.getMessage());
        }
        if (currentMetrics.shouldReport(4)) {
            for (GNetMetricsListener metricsListener : client.metricsListeners) {
                metricsListener.onReceived(currentMetrics.build());
            }
        }
    }

    @Override
    public void onSecureConnectStart(Call call) {
        tlsStartNanos = System.nanoTime();
        currentMetrics.tlsStartMillis = System.currentTimeMillis();
        if (logEnabled) {
            logEvent("tlsStart");
        }
    }

    @Override
    public void onSecureConnectEnd(Call call, Handshake handshake) {
        assert currentMetrics != null;
        currentMetrics.tlsDurationMs = elapsedMillis(tlsStartNanos);
        // A null handshake, or a TLS version outside the five listed below, maps to UNKNOWN.
        if (handshake == null) {
            currentMetrics.tlsVersion = GNetSimpleMetrics.SSLVersion.UNKNOWN;
        } else {
            // Maps OkHttp's TlsVersion constants one to one onto the record's own SSLVersion enum.
            switch (handshake.tlsVersion()) {
                case SSL_3_0:
                    currentMetrics.tlsVersion = GNetSimpleMetrics.SSLVersion.SSL_3_0;
                    break;
                case TLS_1_0:
                    currentMetrics.tlsVersion = GNetSimpleMetrics.SSLVersion.TLS_1_0;
                    break;
                case TLS_1_1:
                    currentMetrics.tlsVersion = GNetSimpleMetrics.SSLVersion.TLS_1_1;
                    break;
                case TLS_1_2:
                    currentMetrics.tlsVersion = GNetSimpleMetrics.SSLVersion.TLS_1_2;
                    break;
                case TLS_1_3:
                    currentMetrics.tlsVersion = GNetSimpleMetrics.SSLVersion.TLS_1_3;
                    break;
                default:
                    currentMetrics.tlsVersion = GNetSimpleMetrics.SSLVersion.UNKNOWN;
                    break;
            }
        }
        if (logEnabled) {
            logEvent("tlsEnd, handshake:" + handshake);
        }
    }

    @Override
    public void onConnectionAcquired(Call call, Connection connection) {
        assert currentMetrics != null;
        currentMetrics.protocol = connection.protocol().toString();
        // Example: connectEnd followed by this callback gives reused false and resets the flag. An
        // acquire with no connect events before it gives reused true.
        currentMetrics.reusedConnection = !newConnection;
        newConnection = false;
        InetAddress inetAddress = connection.socket().getInetAddress();
        // Socket.getInetAddress returns null for an unconnected socket. In that case the text
        // "socket unconnected" replaces the IP, and the port is still appended.
        String address = inetAddress != null ? inetAddress.getHostAddress() : "socket unconnected";
        currentMetrics.remoteAddress = address + ":" + connection.socket().getPort();
        if (logEnabled) {
            logEvent("connAcquired, conn:" + connection);
        }
    }

    @Override
    public void onConnectionReleased(Call call, Connection connection) {
        if (logEnabled) {
            logEvent("connRelease, conn:" + connection);
        }
    }

    @Override
    protected void onRequestHeadersStart(Call call) {
        if (logEnabled) {
            logEvent("reqHeaderStart");
        }
    }

    @Override
    public void onRequestHeadersEnd(Call call, Request request) {
        // Kept until onRequestBodyEnd adds it to the body size; if the body events never fire,
        // requestBytes keeps its previous value.
        this.requestHeaderBytes = request.headers().byteCount();
        if (logEnabled) {
            logEvent("reqHeaderEnd");
        }
    }

    @Override
    public void onRequestBodyStart(Call call) {
        requestBodyStartNanos = System.nanoTime();
        assert currentMetrics != null;
        currentMetrics.requestBodyStartMillis = System.currentTimeMillis();
        if (logEnabled) {
            logEvent("reqBodyStart");
        }
    }

    @Override
    public void onRequestBodyEnd(Call call, long byteCount) {
        assert currentMetrics != null;
        currentMetrics.requestBodyDurationMs = elapsedMillis(requestBodyStartNanos);
        // Example: 120 header bytes and a 300-byte body give requestBytes of 420.
        currentMetrics.requestBytes = requestHeaderBytes + byteCount;
        if (logEnabled) {
            logEvent("reqBodyEnd, byteCount:" + byteCount);
        }
    }

    @Override
    public void onResponseHeadersStart(Call call) {
        // Unlike the other start fields, this one is an offset in ms from call start, not a
        // wall-clock time; headers starting 150 ms after callStart store 150.
        currentMetrics.responseHeaderStartMs = elapsedMillis(callStartNanos);
        if (logEnabled) {
            logEvent("respHeaderStart");
        }
    }

    @Override
    public void onResponseHeadersEnd(Call call, Response response) {
        this.responseHeaderBytes = response.headers().byteCount();
        assert currentMetrics != null;
        currentMetrics.responseCode = response.code();
        // isSuccessful is true only for codes 200 through 299.
        currentMetrics.successful = response.isSuccessful();
        if (logEnabled) {
            logEvent("respHeaderEnd, response:" + response);
        }
    }

    @Override
    public void onResponseBodyStart(Call call) {
        responseBodyStartNanos = System.nanoTime();
        assert currentMetrics != null;
        currentMetrics.responseBodyStartMillis = System.currentTimeMillis();
        if (logEnabled) {
            logEvent("respBodyStart");
        }
    }

    @Override
    public void onResponseBodyEnd(Call call, long byteCount) {
        assert currentMetrics != null;
        currentMetrics.responseBodyDurationMs = elapsedMillis(responseBodyStartNanos);
        // Same sum as for requests: header bytes from onResponseHeadersEnd plus the body byte
        // count.
        currentMetrics.responseBytes = responseHeaderBytes + byteCount;
        if (logEnabled) {
            logEvent("respBodyEnd, byteCount:" + byteCount);
        }
    }

    @Override
    protected void onProxySelectStart(Call call, HttpUrl url) {
        if (logEnabled) {
            logEvent("pxySelStart, url:" + url);
        }
    }

    @Override
    protected void onProxySelectEnd(Call call, HttpUrl url, List<Proxy> proxies) {
        if (logEnabled) {
            StringBuilder sb = new StringBuilder();
            // Writes each proxy's string form followed by a comma.
            for (Proxy proxy : proxies) {
                sb.append(proxy).append(",");
            }
            logEvent("pxySelEnd, url:" + url + ", proxies:" + sb);
        }
    }

    @Override
    protected void onRequestFailed(Call call, IOException ioe) {
        if (logEnabled) {
            logEvent("reqFail, err:" + ioe.getMessage());
        }
    }

    @Override
    protected void onResponseFailed(Call call, IOException ioe) {
        if (logEnabled) {
            logEvent("respFail, err:" + ioe.getMessage());
        }
    }

    @Override
    protected void onCanceled(Call call) {
        if (logEnabled) {
            logEvent("canceled");
        }
    }

    @Override
    protected void onSatisfactionFailure(Call call, Response response) {
        if (logEnabled) {
            logEvent("sasFail");
        }
    }

    @Override
    protected void onCacheHit(Call call, Response response) {
        if (logEnabled) {
            logEvent("cacheHit");
        }
    }

    @Override
    protected void onCacheMiss(Call call) {
        if (logEnabled) {
            logEvent("cacheMiss");
        }
    }

    @Override
    protected void onCacheConditionalHit(Call call, Response cachedResponse) {
        if (logEnabled) {
            logEvent("cacheCondHit");
        }
    }


    /**
     * Returns false when no plugin is installed, when there is no record, or when the record's URL
     * is null or empty. Otherwise the plugin decides from the URL that MetricsInterceptor stored.
     */
    private boolean shouldRecordExtraInfo(){
        GNetPlugins.OnPreRecordExtraInfoInOkMetrics onPreRecordExtraInfoInOkMetrics = GNetPlugins.onPreRecordExtraInfoInOkMetrics;
        if(onPreRecordExtraInfoInOkMetrics == null || currentMetrics == null || currentMetrics.url == null || currentMetrics.url.isEmpty()){
            return false;
        }
        boolean shouldPreRecordExtraInfo = onPreRecordExtraInfoInOkMetrics.shouldPreRecordExtraInfo(currentMetrics.url);
        return shouldPreRecordExtraInfo;
    }
    /**
     * Appends entries shaped as "[event t:<wall-clock ms> netType:<part of the connection type
     * name>]" to the record's eventLog, starting from an empty string. Without a record, nothing
     * is written.
     */
    private void logEvent(String event) {
        if (currentMetrics == null) {
            return;
        }
        if (currentMetrics.eventLog == null) {
            currentMetrics.eventLog = "";
        }
        currentMetrics.eventLog += "[" + event;
        currentMetrics.eventLog += " t:" + System.currentTimeMillis() + " netType:" +
                NetworkChangeObservable.getInstance().getConnectionType().toString().substring(11) + "]";
    }

    /**
     * Truncates toward zero, so any interval under 1 ms reports 0.
     */
    private static long elapsedMillis(long startNanos) {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
    }

    /**
     * Only GNetOkHttpClient can dump its connections and failed routes; any other client puts a
     * fixed error note into the log text instead.
     */
    private String connectionInfo(){
        if (!(this.client instanceof GNetOkHttpClient)){
            return "error, not instanceof GNetOkHttpClient";
        }
        GNetOkHttpClient client = (GNetOkHttpClient) this.client;
        return ", connInfo:" + client.dumpConnections() + ", failedRoutesInfo:" + client.dumpFailedRoutes();
    }
}

/*
 * Runs one HTTP exchange over a Cronet HttpURLConnection behind an interceptor chain. execute arms
 * a watchdog timeout and builds a chain of user interceptors, an optional MetricsInterceptor and a
 * final RawCallInterceptor. It returns the response that chain yields. RawCallInterceptor opens
 * the connection, writes headers and body, and turns status, headers and stream into a RawResponse
 * whose body disconnects the connection when closed. The current connection is shared state:
 * cancel, the timeout, chain failures and body close all disconnect it.
 */
package gnet.android;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import gnet.android.http.Header;
import gnet.android.http.MediaType;
import gnet.android.http.Protocol;
import gnet.android.http.RequestBody;
import gnet.android.http.ResponseBody;
import gnet.android.org.chromium.net.ExperimentalCronetEngine;
import gnet.android.org.chromium.net.ExperimentalUrlRequest;
import gnet.android.org.chromium.net.UrlResponseInfo;
import gnet.android.org.chromium.net.urlconnection.CronetHttpURLConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.AsyncTimeout;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

final class CronetRawCall extends GNetRawCall {

    private static final String TAG = "CronetRawCall";

    /**
     * Set anew by each prepareConnection and null until the first network attempt, which every
     * disconnect site checks for.
     */
    private CronetHttpURLConnection connection;
    private final ExperimentalCronetEngine engine;
    private final int connectTimeout;
    private final int readTimeout;

    /**
     * Watchdog that cancels the call when it fires. execute enters it at the start and exits it
     * before returning, or inside wrapTimeout.
     */
    private final AsyncTimeout timeout = new AsyncTimeout() {
        @Override
        protected void timedOut() {
            CronetRawCall.this.cancel();
        }
    };

    /**
     * Delegates to copy(), giving a new call built from the same configuration instead of a
     * field-by-field copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    CronetRawCall(
            final List<Interceptor> interceptors,
            final ExperimentalCronetEngine engine,
            RawRequest originalRequest,
            Dispatcher dispatcher, List<GNetMetricsListener> metricsListeners,
            int connectTimeout, int readTimeout, GNetUrlParser urlParser) {
        super(originalRequest, interceptors, dispatcher, metricsListeners, urlParser);
        this.engine = engine;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        // The connect timeout bounds the whole execute span, from enter() to exit(), not only
        // connection setup; readTimeout is set separately on the connection.
        this.timeout.timeout(connectTimeout, TimeUnit.MILLISECONDS);
    }

    @Override
    public RawResponse execute(boolean blocking) throws IOException {
        timeout.enter();
        if (blocking) {
            try {
                RawResponse response = getResponseWithInterceptorChain();
                // Exiting after success stops the watchdog; exit()'s result is ignored because a
                // response is already in hand.
                timeout.exit();
                return response;
            } catch (IOException e) {
                throw wrapTimeout(e);
            }
        } else {
            try {
                dispatcher.executed(this);
                RawResponse response = getResponseWithInterceptorChain();
                timeout.exit();
                return response;
            } catch (IOException e) {
                throw wrapTimeout(e);
            } finally {
                dispatcher.syncCallFinished(this);
            }
        }
    }

    /**
     * exit() reports whether the watchdog fired. Only then is the failure rewrapped as
     * InterruptedIOException "timeout", with the original as its cause.
     */
    private IOException wrapTimeout(IOException e) {
        if (!timeout.exit()) {
            return e;
        }
        InterruptedIOException ex = new InterruptedIOException("timeout");
        ex.initCause(e);
        return ex;
    }

    @Override
    public RawCall copy() {
        // The copy shares interceptors, engine, request, dispatcher, listeners and parser with
        // this call, but gets its own connection and timeout.
        return new CronetRawCall(
                interceptors, engine, request,
                dispatcher, metricsListeners,
                connectTimeout, readTimeout, urlParser
        );
    }

    private RawResponse getResponseWithInterceptorChain() throws IOException {
        // Build a full stack of interceptors.
        List<Interceptor> interceptors = new ArrayList<>(this.interceptors);
        // Metrics are collected only when someone listens; without listeners, no GNetSimpleMetrics
        // tag reaches prepareConnection.
        if (!metricsListeners.isEmpty()) {
            interceptors.add(new MetricsInterceptor());
        }
        // RawCallInterceptor must come last, because it performs the network exchange and never
        // calls proceed.
        interceptors.add(new RawCallInterceptor());
        Interceptor.Chain chain = new Interceptor.Chain(interceptors, 0, request);
        try {
            RawResponse response = chain.proceed(request);
            // A cancel that lands after the chain returns still wins: the response is closed and
            // the call fails as canceled.
            if (isCanceled()) {
                Utilities.closeQuietly(response);
                throw new IOException("Canceled");
            }
            return response;
        } catch (IOException e) {
            // Reads the field once so the null check and the disconnect act on the same
            // connection.
            CronetHttpURLConnection connection = this.connection;
            if (connection != null) {
                connection.disconnect();
            }
            throw e;
        }
    }

    @Override
    public void cancel() {
        canceled = true;
        CronetHttpURLConnection connection = this.connection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Opens a new connection for the request URL and copies the request onto it. Body headers come
     * from the body: a known length such as 42 sets "Content-Length: 42" and drops
     * Transfer-Encoding. A length of -1 sets chunked transfer and drops Content-Length, so the two
     * headers never appear together.
     */
    private void prepareConnection(RawRequest originalRequest) throws IOException {
        connection = (CronetHttpURLConnection) engine.openConnection(originalRequest.getUrl().url());
        connection.OOOO(true);
        connection.OOOo(true);
        connection.setReadTimeout(readTimeout);
        RawRequest.Builder builder = originalRequest.newBuilder();
        RequestBody requestBody = originalRequest.getBody();
        if (requestBody != null) {
            MediaType contentType = requestBody.contentType();
            long contentLength = requestBody.contentLength();
            if (contentType != null) {
                builder.setHeader("Content-Type", contentType.toString());
            }
            if (contentLength != -1) {
                builder.setHeader("Content-Length", Long.toString(contentLength));
                builder.removeHeader("Transfer-Encoding");
            } else {
                builder.setHeader("Transfer-Encoding", "chunked");
                builder.removeHeader("Content-Length");
            }
        }
        RawRequest request = builder.build();
        // Each header name and value is checked before use, and repeated names are added, not
        // replaced.
        for (Header header : request.getHeaders()) {
            Utilities.checkHeaderName(header.name());
            Utilities.checkHeaderValue(header.value());
            connection.addRequestProperty(header.name(), header.value());
        }
        connection.setRequestMethod(request.getMethod());
        // Attach metrics to connection
        GNetSimpleMetrics metrics = request.tag(GNetSimpleMetrics.class);
        // The tag exists only when MetricsInterceptor ran. The builder callback adds it as a
        // Cronet request annotation, where the request-finished listener later finds it.
        if (metrics != null) {
            connection.OOOO(builder1 -> attachMetrics(metrics, builder1));
        }
    }

    private static void attachMetrics(GNetSimpleMetrics simpleMetrics, ExperimentalUrlRequest.Builder builder) {
        builder.addRequestAnnotation(simpleMetrics);
    }

    /**
     * Reads status, headers and body stream from the connection after sending; the request
     * attached to the response is the chain's request, without the body headers added in
     * prepareConnection.
     */
    private RawResponse buildResponse(RawRequest request) throws IOException {
        final UrlResponseInfo responseInfo = connection.OOOO();
        Map<String, List<String>> headerFields = this.connection.getHeaderFields();
        List<Header> list;
        // With no headers, an immutable empty list is enough, since the loop below then adds
        // nothing.
        if (headerFields.size() < 1) {
            list = Collections.emptyList();
        } else {
            list = new LinkedList<>();
        }
        for (Map.Entry<String, List<String>> headerKV : headerFields.entrySet()) {
            final String key = headerKV.getKey();
            final List<String> values = headerKV.getValue();
            // A header with several values becomes one Header per value, in the order the
            // connection returns them.
            for (String v : values) {
                list.add(Header.of(key, v));
            }
        }
        String contentType = this.connection.getContentType();
        MediaType mediaType = null;
        RawResponse.Builder builder = new RawResponse.Builder()
                .setProtocol(Protocol.get(responseInfo.getNegotiatedProtocol()))
                .setCode(responseInfo.getHttpStatusCode())
                .setMessage(responseInfo.getHttpStatusText())
                .setRequest(request)
                .setHeaders(list);
        if (contentType != null && !contentType.isEmpty()) {
            mediaType = MediaType.parse(contentType);
        }
        // 204 and 205 responses carry no body, so a positive Content-Length is treated as a
        // protocol error.
        if ((responseInfo.getHttpStatusCode() == 204 ||
                responseInfo.getHttpStatusCode() == 205) &&
                this.connection.getContentLength() > 0) {
            throw new ProtocolException("HTTP "
                    + responseInfo.getHttpStatusCode()
                    + " had non-zero Content-Length: "
                    + this.connection.getContentLength());
        }
        final InputStream in;
        try {
            // Statuses of 400 and above are read from the error stream, which can be null. An
            // IOException while opening a stream disconnects before it is rethrown.
            if (responseInfo.getHttpStatusCode() >= 400) {
                in = this.connection.getErrorStream();
            } else {
                in = this.connection.getInputStream();
            }
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
        // A null stream yields an empty body of length 0 instead of a null body.
        if (in != null) {
            builder.setBody(ResponseBody.create(mediaType, connection.getContentLength(), Okio.buffer(new ResponseBodySource(in))));
        } else {
            builder.setBody(new NoContentResponseBody(mediaType));
        }
        return builder.build();
    }

    /**
     * Terminal interceptor. It refuses to run when the call is canceled or when on the Android
     * main thread; otherwise it sends the request and builds the response without calling
     * chain.proceed.
     */
    private final class RawCallInterceptor implements Interceptor {
        @Override
        public RawResponse intercept(Chain chain) throws IOException {
            if (isCanceled()) {
                throw new IOException("Canceled");
            }
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                throw new NetworkOnMainThreadException();
            }
            RawRequest request = chain.request();
            // Maps the original request to one that can be serialized.
            prepareConnection(request);
            // A known length uses fixed-length streaming; otherwise chunked mode with chunk length
            // 0, which HttpURLConnection treats as its default size. The sink is closed after
            // writing so the body is complete before the response is read.
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                long contentLen = request.getBody().contentLength();
                if (contentLen != -1) {
                    connection.setFixedLengthStreamingMode(contentLen);
                } else {
                    connection.setChunkedStreamingMode(0);
                }
                try (BufferedSink bufferedRequestBody = Okio.buffer(Okio.sink(connection.getOutputStream()))) {
                    request.getBody().writeTo(bufferedRequestBody);
                }
            }
            return buildResponse(request);
        }
    }

    /**
     * Creates the metrics object and tags the request with it so prepareConnection can pass it to
     * Cronet. It reports the object to listeners when markPart allows: part 2 on failure, part 1
     * after both bodies have been described.
     */
    private final class MetricsInterceptor implements Interceptor {

        @Override
        public RawResponse intercept(Chain chain) throws IOException {
            RawRequest request = chain.request();
            GNetSimpleMetrics metrics = new GNetSimpleMetrics(GNetClientType.CRONET);
            metrics.method = request.getMethod();
            // Taken from the request's _traceId header, which may be absent, leaving traceId null.
            metrics.traceId = request.header("_traceId");
            metrics.urlTag = urlParser.extractTag(request.getUrl());
            RawResponse response = null;
            try {
                RawRequest annotatedRequest = request.newBuilder()
                        .tag(GNetSimpleMetrics.class, metrics)
                        .build();
                response = chain.proceed(annotatedRequest);
            } catch (IOException e) {
                GNetLog.debug(TAG, "Exception caught in MetricsInterceptor", e);
                // The failure is reported before rethrowing, so listeners still hear about calls
                // that never produced a response.
                if (metrics.markPart(2)) {
                    for (GNetMetricsListener metricsListener : metricsListeners) {
                        metricsListener.onReceived(metrics.toMetrics());
                    }
                }
                throw e;
            }
            GNetLog.debug(TAG, "start take request body");
            // Bodies are described from the untagged request and the response returned by the
            // chain.
            String requestBody = MetricsBodyTrimmer.describeRequest(request);
            GNetLog.debug(TAG, "start take response body");
            String responseBody = MetricsBodyTrimmer.describeResponse(response);
            GNetLog.debug(TAG, "end take body");
            response.peekBody(1L);
            metrics.requestBody = requestBody;
            metrics.responseBody = responseBody;
            if (metrics.markPart(1)) {
                for (GNetMetricsListener metricsListener : metricsListeners) {
                    metricsListener.onReceived(metrics.toMetrics());
                }
            }
            return response;
        }
    }

    /**
     * Used when the connection gives no stream: contentLength is 0, and each source() call returns
     * a new source that reports end of stream at once.
     */
    private static final class NoContentResponseBody extends ResponseBody {

        private final MediaType mediaType;

        NoContentResponseBody(MediaType mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public MediaType contentType() {
            return mediaType;
        }

        @Override
        public BufferedSource source() {
            return Okio.buffer(new Source() {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    return -1;
                }

                @Override
                public Timeout timeout() {
                    return Timeout.NONE;
                }

                @Override
                public void close() throws IOException {
                }
            });
        }

        @Override
        public long contentLength() {
            return 0;
        }
    }

    /**
     * Closing the body stream also disconnects the call's current connection, so the connection is
     * released once the caller finishes reading.
     */
    private final class ResponseBodySource extends ForwardingSource {
        ResponseBodySource(InputStream in) {
            super(Okio.source(in));
        }

        @Override
        public void close() throws IOException {
            super.close();
            GNetLog.debug(TAG, "close response body");
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Runs a RawRequest through the call's interceptors and finishes it with OkHttp. A terminal
 * interceptor converts the request to an okhttp3 Request, executes it synchronously on the shared
 * OkHttpClient, and converts the Response back to a RawResponse. When metrics listeners exist, an
 * interceptor placed before the terminal one creates a GNetSimpleMetrics record and tags the
 * request with it, and OkHttpMetricsEventListener reads that tag in onCallStart. Cancellation sets
 * a flag and cancels the current okhttp3 Call; the flag is checked before the request is sent and
 * again after a response returns.
 */
package gnet.android;

import gnet.android.http.Header;
import gnet.android.http.Protocol;
import gnet.android.http.RequestBody;

import java.io.IOException;
import java.net.SocketImpl;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;

final class OkHttpRawCall extends GNetRawCall {

    private static final String logTag= "OkHttpRawCall";

    private final OkHttpClient okHttpClient;
    /**
     * Assigned only by RawCallInterceptor, so it is null until the request reaches the end of the
     * chain; cancel uses it to stop a request already in flight.
     */
    private Call okHttpCall;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Produces a new call from the same constructor arguments rather than a field-by-field
        // clone.
        return copy();
    }

    OkHttpRawCall(List<Interceptor> interceptors, OkHttpClient okHttpClient,
                  RawRequest request, Dispatcher dispatcher,
                  List<GNetMetricsListener> metricsListeners,
                  GNetUrlParser urlParser) {
        super(request, interceptors, dispatcher, metricsListeners, urlParser);
        this.okHttpClient = okHttpClient;
    }

    @Override
    public RawResponse execute(boolean isAsync) throws IOException{
        // The async path runs the chain without the executed and syncCallFinished calls below.
        if(isAsync){
            return getResponseWithInterceptorChain();
        }
        // The finally block reports completion to the dispatcher even when the chain throws.
        try {
            this.dispatcher.executed(this);
            return getResponseWithInterceptorChain();
        }finally {
            this.dispatcher.syncCallFinished(this);
        }
    }

    @Override
    public void cancel() {
        // The flag is set before okHttpCall is checked, so a cancel that lands before the OkHttp
        // call exists is still caught by the checks in the chain.
        this.canceled = true;
        if(okHttpCall != null){
            okHttpCall.cancel();
        }
    }

    private RawResponse getResponseWithInterceptorChain() throws IOException {
        // Works on a copy, so appending the built-in interceptors leaves the shared interceptors
        // list unchanged for later runs and copies.
        List<Interceptor> myInterceptors = new ArrayList<>(interceptors);
        if(!metricsListeners.isEmpty()) {
            myInterceptors.add(new MetricsInterceptor());
        }
        // The order is caller interceptors, then metrics, then the terminal OkHttp step, so the
        // metrics record sees the request after the caller interceptors have changed it.
        myInterceptors.add(new RawCallInterceptor());
        Interceptor.Chain chain = new Interceptor.Chain(myInterceptors,0, request);
        RawResponse response = null;
        try {
            response = chain.proceed(request);
            // A cancel that arrives while the response was being produced discards that response
            // and turns it into an IOException.
            if (isCanceled()) {
                Utilities.closeQuietly(response);
                throw new IOException("Canceled");
            }
            return response;
        } catch (IOException e) {
            // Releases any response obtained before the failure, then rethrows the same exception.
            Utilities.closeQuietly(response);
            throw e;
        }
    }

    @Override
    public RawCall copy() {
        // Only constructor arguments carry over, so the copy starts with no OkHttp call of its
        // own.
        return new OkHttpRawCall(this.interceptors, this.okHttpClient, this.request, this.dispatcher, this.metricsListeners, this.urlParser);
    }


    private static Request toOkHttpRequest(RawRequest request) {
        RequestBody body = request.getBody();
        // A null body stays null for OkHttp; any other body is wrapped, not copied.
        Request.Builder okRequestbuilder = new Request.Builder()
                .url(request.getUrl().toString())
                .method(request.getMethod(),body==null ? null:new ForwardingRequestBody(body));
        // addHeader keeps repeated header names as separate entries.
        for (Header header : request.getHeaders()) {
            okRequestbuilder.addHeader(header.name(),header.value());
        }
        // Each tag is registered again under its class key, which is how the GNetSimpleMetrics tag
        // reaches the event listener.
        for (Map.Entry tag : request.getTags().entrySet()) {
            okRequestbuilder.tag((Class) tag.getKey(),tag.getValue());
        }
        return okRequestbuilder.build();
    }


    private static RawResponse toRawResponse(Response response,RawRequest request) {
        Headers headers = response.headers();
        List<Header> headerList;
        // With no headers an immutable empty list is used and the loop adds nothing. Otherwise all
        // headers are copied in order, repeats included.
        if(headers.size() < 1){
            headerList = Collections.emptyList();
        }else{
            headerList = new LinkedList<>();
        }
        for (int i = 0,l = headers.size(); i < l; i++) {
            headerList.add(Header.of(headers.name(i),headers.value(i)));
        }
        // A missing body becomes Utilities.EMPTY_BODY, so the RawResponse always gets a body
        // object.
        ResponseBody responseBody = response.body();
        return new RawResponse.Builder()
                .setProtocol(toProtocol(response.protocol()))
                .setCode(response.code())
                .setMessage(response.message())
                .setHeaders(headerList)
                .setRequest(request)
                .setBody(responseBody==null ? Utilities.EMPTY_BODY : new ForwardingResponseBody(responseBody))
                .build();
    }


    private static Protocol toProtocol(okhttp3.Protocol realProtocol){
        // Any protocol not matched below keeps the HTTP1_1 default, and H2_PRIOR_KNOWLEDGE is
        // reported as plain HTTP2.
        Protocol protocol = Protocol.HTTP1_1;
        switch (realProtocol){
            case HTTP_1_1:
                protocol=Protocol.HTTP1_1;
                break;
            case HTTP_1_0:
                protocol=Protocol.HTTP1_0;
                break;
            case HTTP_2:
            case H2_PRIOR_KNOWLEDGE:
                protocol=Protocol.HTTP2;
                break;
            case QUIC:
                protocol=Protocol.QUIC_RFC_V1;
                break;
        }
        return protocol;
    }


    /**
     * Builds the metrics record for one pass through the chain and reports it itself:
     * shouldReport(2) gates the report when the rest of the chain throws, and shouldReport(1)
     * gates it when the chain returns. The event listener reports the same record at call end
     * under shouldReport(4).
     */
    private final class MetricsInterceptor implements Interceptor {
        @Override
        public RawResponse intercept(Chain chain) throws IOException {
            RawRequest request = chain.request();
            GNetSimpleMetrics currentMetrics = new GNetSimpleMetrics(GNetClientType.OK_HTTP);
            currentMetrics.url=request.getUrl().toString();
            currentMetrics.ip = urlParser.parseIp(request.getUrl());
            // traceId comes from the "_traceId" request header.
            currentMetrics.traceId=request.header("_traceId");
            currentMetrics.domain = urlParser.parseDomain(request.getUrl());
            RawResponse originResponse;
            try {
                // The tags travel on a rebuilt request passed downstream, while the untagged
                // request is kept for the body description below.
                originResponse = chain.proceed(request.newBuilder()
                        .tag(Class.class, SocketImpl.class)
                        .tag(GNetSimpleMetrics.class, currentMetrics)
                        .build());
            } catch (IOException e) {
                GNetLog.error(logTag, "Exception caught in MetricsInterceptor", e);
                if (currentMetrics.shouldReport(2)) {
                    for (GNetMetricsListener metricsListener : metricsListeners) {
                        metricsListener.onReceived(currentMetrics.build());
                    }
                }
                // Rethrows after reporting, so callers still see the failure.
                throw e;
            }
            GNetLog.debug(logTag,"start take request body");
            // Body descriptions are taken only on the success path, after the response has
            // returned.
            String reqBodyText = MetricsBodyTrimmer.describeRequest(request);
            GNetLog.debug(logTag,"start take response body");
            String respBodyText = MetricsBodyTrimmer.describeResponse(originResponse);
            GNetLog.debug(logTag,"end take body");
            currentMetrics.requestBody = reqBodyText;
            currentMetrics.responseBody = respBodyText;
            if (currentMetrics.shouldReport(1)) {
                for (GNetMetricsListener metricsListener : metricsListeners) {
                    metricsListener.onReceived(currentMetrics.build());
                }
            }
            return originResponse;
        }
    }

    private final class RawCallInterceptor implements Interceptor {
        @Override
        public RawResponse intercept(Chain chain) throws IOException {
            // Checked here so that a call cancelled before reaching the network never creates an
            // OkHttp call.
            if (isCanceled()) {
                throw new IOException("Canceled");
            }
            RawRequest request = chain.request();
            Request okRequest = toOkHttpRequest(request);
            // Stored before execute, so a cancel made during execution can reach the running
            // OkHttp call.
            okHttpCall = okHttpClient.newCall(okRequest);
            return toRawResponse(okHttpCall.execute(),request);
        }
    }

    /**
     * Adapts a gnet RequestBody for OkHttp by forwarding writes and length and by re-parsing the
     * media type from its string form.
     */
    private static final class ForwardingRequestBody extends okhttp3.RequestBody {
        private final RequestBody delegate;
        ForwardingRequestBody(RequestBody delegate){
            this.delegate = delegate;
        }
        @Override
        public okhttp3.MediaType contentType() {
            // A missing delegate or content type yields null.
            return delegate == null || delegate.contentType() == null ?
                    null : okhttp3.MediaType.parse(delegate.contentType().toString());
        }
        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            if(delegate == null){
                return;
            }
            delegate.writeTo(sink);
        }
        @Override
        public long  contentLength() throws IOException {
            // Without a delegate, OkHttp's default content length is used.
            return delegate == null? super.contentLength() : delegate.contentLength();
        }
    }

    /**
     * Adapts an OkHttp ResponseBody to the gnet type; when there is no delegate, length falls back
     * to -1 and source to null.
     */
    private static final class ForwardingResponseBody extends gnet.android.http.ResponseBody {
        private final ResponseBody delegate;
        ForwardingResponseBody(ResponseBody delegate){
            this.delegate = delegate;
        }
        @Override
        public gnet.android.http.MediaType contentType() {
            return delegate == null || delegate.contentType() == null ?
                    null : gnet.android.http.MediaType.parse(delegate.contentType().toString());
        }
        @Override
        public long  contentLength() {
            return delegate == null? -1 : delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            return delegate == null ?  null : delegate.source();
        }

        @Override
        public void close() {
            super.close();
        }
    }

}

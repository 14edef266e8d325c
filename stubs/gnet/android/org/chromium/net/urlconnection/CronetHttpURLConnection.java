// Stand-in for the Cronet engine repackaged inside gnet (native Chromium network stack): an HttpURLConnection that runs over java.net and reports timings to the engine's finished listeners.
package gnet.android.org.chromium.net.urlconnection;

import gnet.android.org.chromium.net.ExperimentalCronetEngine;
import gnet.android.org.chromium.net.ExperimentalUrlRequest;
import gnet.android.org.chromium.net.ExternalHostResolver;
import gnet.android.org.chromium.net.NetworkException;
import gnet.android.org.chromium.net.RequestFinishedInfo;
import gnet.android.org.chromium.net.UrlResponseInfo;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CronetHttpURLConnection extends HttpURLConnection {

    /** Lets the caller add to the request before it starts. */
    public interface RequestBuilderCallback {
        void OOOO(ExperimentalUrlRequest.Builder builder);
    }

    private final HttpURLConnection delegate;
    private final ExperimentalCronetEngine engine;
    private final ExperimentalUrlRequest.Builder requestBuilder = new ExperimentalUrlRequest.Builder();
    private final RequestFinishedInfo.Metrics metrics = new RequestFinishedInfo.Metrics();
    // Two request options gnet turns on before each request; kept, java.net has no use for them.
    private boolean option1;
    private boolean option2;
    private UrlResponseInfo responseInfo;
    private NetworkException failure;
    private boolean finished;

    public CronetHttpURLConnection(URL url, HttpURLConnection delegate, ExperimentalCronetEngine engine) {
        super(url);
        this.delegate = delegate;
        this.engine = engine;
    }

    public void OOOO(boolean value) {
        option1 = value;
    }

    public void OOOo(boolean value) {
        option2 = value;
    }

    public void OOOO(RequestBuilderCallback callback) {
        callback.OOOO(requestBuilder);
    }

    /** The response's status line; reads the response if it has not come yet. */
    public UrlResponseInfo OOOO() throws IOException {
        return response();
    }

    @Override
    public void connect() throws IOException {
        if (connected) {
            return;
        }
        metrics.requestStart = new Date();
        ExternalHostResolver resolver = engine.hostResolver();
        if (resolver != null) {
            metrics.dnsStart = new Date();
            List addresses = resolver.resolve(url.getHost(), ExternalHostResolver.AddressFamily.ADDRESS_FAMILY_UNSPECIFIED, 0);
            metrics.dnsEnd = new Date();
            if (addresses != null && !addresses.isEmpty()) {
                metrics.remoteIp = String.valueOf(addresses.get(0));
            }
        }
        metrics.remotePort = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
        metrics.socketReused = false;
        metrics.connectStart = new Date();
        try {
            delegate.connect();
        } catch (IOException e) {
            throw fail(e);
        }
        metrics.connectEnd = new Date();
        connected = true;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        connect();
        metrics.sendingStart = new Date();
        return new FilterOutputStream(delegate.getOutputStream()) {
            @Override
            public void write(int b) throws IOException {
                out.write(b);
                metrics.sentByteCount++;
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                metrics.sentByteCount += len;
            }

            @Override
            public void close() throws IOException {
                super.close();
                metrics.sendingEnd = new Date();
            }
        };
    }

    private UrlResponseInfo response() throws IOException {
        if (responseInfo != null) {
            return responseInfo;
        }
        connect();
        try {
            int code = delegate.getResponseCode();
            metrics.responseStart = new Date();
            responseInfo = new UrlResponseInfo(url.toString(), code, delegate.getResponseMessage(), "http/1.1");
        } catch (IOException e) {
            throw fail(e);
        }
        return responseInfo;
    }

    private NetworkException fail(IOException e) {
        int code = 11;
        if (e instanceof UnknownHostException) {
            code = 1;
        } else if (e instanceof SocketTimeoutException) {
            code = 4;
        } else if (e instanceof ConnectException) {
            code = 7;
        } else if (e instanceof NoRouteToHostException) {
            code = 9;
        } else if (e instanceof SocketException) {
            code = 8;
        }
        failure = new NetworkException(e.getMessage(), e, code);
        finish();
        return failure;
    }

    private InputStream counting(InputStream in) {
        return in == null ? null : new FilterInputStream(in) {
            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b != -1) {
                    metrics.receivedByteCount++;
                }
                return b;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                if (n > 0) {
                    metrics.receivedByteCount += n;
                }
                return n;
            }
        };
    }

    @Override
    public InputStream getInputStream() throws IOException {
        response();
        try {
            return counting(delegate.getInputStream());
        } catch (IOException e) {
            throw fail(e);
        }
    }

    @Override
    public InputStream getErrorStream() {
        try {
            response();
        } catch (IOException e) {
            return null;
        }
        return counting(delegate.getErrorStream());
    }

    @Override
    public int getResponseCode() throws IOException {
        return response().getHttpStatusCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return response().getHttpStatusText();
    }

    /** Like Cronet, without the status line's null key. */
    @Override
    public Map<String, List<String>> getHeaderFields() {
        try {
            response();
        } catch (IOException e) {
            return new LinkedHashMap<>();
        }
        Map<String, List<String>> fields = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : delegate.getHeaderFields().entrySet()) {
            if (entry.getKey() != null) {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        return fields;
    }

    @Override
    public String getHeaderField(String name) {
        try {
            response();
        } catch (IOException e) {
            return null;
        }
        return delegate.getHeaderField(name);
    }

    @Override
    public String getHeaderFieldKey(int n) {
        return delegate.getHeaderFieldKey(n);
    }

    @Override
    public String getHeaderField(int n) {
        return delegate.getHeaderField(n);
    }

    @Override
    public void disconnect() {
        finish();
        delegate.disconnect();
    }

    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        metrics.requestEnd = new Date();
        int reason = failure != null ? RequestFinishedInfo.FAILED
                : responseInfo == null ? RequestFinishedInfo.CANCELED : RequestFinishedInfo.SUCCEEDED;
        engine.reportFinished(new RequestFinishedInfo(url.toString(), requestBuilder.annotations(), metrics,
                reason, responseInfo, failure));
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        super.setRequestMethod(method);
        delegate.setRequestMethod(method);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        delegate.addRequestProperty(key, value);
    }

    @Override
    public void setRequestProperty(String key, String value) {
        delegate.setRequestProperty(key, value);
    }

    @Override
    public String getRequestProperty(String key) {
        return delegate.getRequestProperty(key);
    }

    @Override
    public void setReadTimeout(int timeout) {
        delegate.setReadTimeout(timeout);
    }

    @Override
    public void setConnectTimeout(int timeout) {
        delegate.setConnectTimeout(timeout);
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        delegate.setDoOutput(doOutput);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }
}

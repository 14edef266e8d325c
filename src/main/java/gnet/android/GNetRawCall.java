package gnet.android;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

/** A call of a GNet engine: run once, synchronously or through the dispatcher. */
public abstract class GNetRawCall implements RawCall {
    protected final RawRequest request;
    protected final List<Interceptor> interceptors;
    protected final Dispatcher dispatcher;
    protected final List<GNetMetricsListener> metricsListeners;
    protected final GNetUrlParser urlParser;
    protected volatile boolean canceled;
    private boolean executed;

    protected GNetRawCall(RawRequest request, List<Interceptor> interceptors, Dispatcher dispatcher,
                          List<GNetMetricsListener> metricsListeners, GNetUrlParser urlParser) {
        this.request = request;
        this.interceptors = interceptors;
        this.dispatcher = dispatcher;
        this.metricsListeners = metricsListeners;
        this.urlParser = urlParser;
    }

    /** Runs the call; isAsync means the dispatcher already counts it. */
    public abstract RawResponse execute(boolean isAsync) throws IOException;

    public abstract RawCall copy();

    @Override
    public RawRequest request() {
        return request;
    }

    private synchronized void markExecuted() {
        if (executed) {
            throw new IllegalStateException("Already Executed");
        }
        executed = true;
    }

    @Override
    public RawResponse execute() throws IOException {
        markExecuted();
        return execute(false);
    }

    @Override
    public void enqueue(Callback callback) {
        markExecuted();
        dispatcher.enqueue(new AsyncCall(callback));
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    /** The queued form of the call. */
    public final class AsyncCall implements Runnable {
        private final Callback callback;
        private volatile AtomicInteger callsPerHost = new AtomicInteger(0);

        AsyncCall(Callback callback) {
            this.callback = callback;
        }

        AtomicInteger callsPerHost() {
            return callsPerHost;
        }

        void reuseCallsPerHostFrom(AsyncCall other) {
            this.callsPerHost = other.callsPerHost;
        }

        String host() {
            return request.getUrl().host();
        }

        public RawRequest request() {
            return request;
        }

        public GNetRawCall get() {
            return GNetRawCall.this;
        }

        void execute(ExecutorService executorService) {
            boolean success = false;
            try {
                executorService.execute(this);
                success = true;
            } catch (RejectedExecutionException e) {
                InterruptedIOException ioException = new InterruptedIOException("executor rejected");
                ioException.initCause(e);
                callback.onFailure(GNetRawCall.this, ioException);
            } finally {
                if (!success) {
                    dispatcher.asyncCallFinished(this);
                }
            }
        }

        @Override
        public void run() {
            try {
                RawResponse response = GNetRawCall.this.execute(true);
                callback.onResponse(GNetRawCall.this, response);
            } catch (IOException e) {
                callback.onFailure(GNetRawCall.this, e);
            } finally {
                dispatcher.asyncCallFinished(this);
            }
        }
    }
}

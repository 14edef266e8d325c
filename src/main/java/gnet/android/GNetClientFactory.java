/*
 * Creates clients by cloning one prototype client per registered back end, called a zygote, and
 * wraps the clones in an agent that picks a back end per request. initialize registers the
 * selector and providers once and opens a latch; createClient called earlier waits up to 3 seconds
 * on it, then clones the OK_HTTP zygote and, when CRONET is registered, a CRONET one. Zygotes are
 * built lazily under their bundle's lock, or on a background thread when a Cronet preload timeout
 * is given, in which case createClient waits up to that timeout first. Clones are tracked by weak
 * references for releaseAll and getClients.
 */
package gnet.android;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class GNetClientFactory {
    /**
     * Opened once by initialize, letting createClient called too early wait rather than fail at
     * once.
     */
    private static final CountDownLatch initLatch = new CountDownLatch(1);

    /**
     * Volatile so a thread reading true also sees the selector and bundles written before it.
     */
    private static volatile boolean initialized;

    private static GNetClientSelector selector = null;
    private static final Map<GNetClientType, ClientBundle> bundles = new HashMap<>(2);
    /**
     * Weak references keep tracking from holding clients alive; readers skip cleared entries.
     */
    private static final List<WeakReference<GNetClient>> clients = new CopyOnWriteArrayList<>();

    /**
     * These counters only feed debug logging of how many clones were made.
     */
    private static final AtomicInteger okHttpForkCount = new AtomicInteger();
    private static final AtomicInteger cronetForkCount = new AtomicInteger();

    private static final CountDownLatch cronetPreloadLatch = new CountDownLatch(1);
    /**
     * Null means no preload was requested, and createClient then does not wait for Cronet.
     */
    private static Integer cronetPreloadTimeoutMs;

    static void initialize(GNetClientSelector selector, Integer cronetPreloadTimeoutMs, GNetClient.Provider... providers) {
        // Later calls are ignored, so the first selector and providers stay in effect.
        if (initialized) {
            return;
        }
        GNetClientFactory.selector = selector;
        for (GNetClient.Provider provider : providers) {
            bundles.put(provider.type(), new ClientBundle(provider));
        }
        // Preloads only when Cronet is registered and a timeout is given, because that timeout
        // also bounds createClient's wait for the preload.
        if (bundles.containsKey(GNetClientType.CRONET) && cronetPreloadTimeoutMs != null) {
            GNetClientFactory.cronetPreloadTimeoutMs = cronetPreloadTimeoutMs;
            preloadCronetAsync();
        }

        initLatch.countDown();
        initialized = true;
    }

    static GNetClient createClient(GNetClient.Builder builder) throws GNetUninitializedException {
        if (!initialized) {
            GNetLog.warn("GNetClientFactory", "Create client prior to initialize done, wait until GNet init done, thread:" + Thread.currentThread().getName());
            try {
                long startTime = System.currentTimeMillis();
                // Waits at most 3 seconds; on timeout or interrupt it logs and carries on, so an
                // unregistered OK_HTTP type then makes getZygote throw.
                boolean timeout = !initLatch.await(3, TimeUnit.SECONDS);
                GNetLog.warn("GNetClientFactory", "Initialize latch await " + (System.currentTimeMillis() - startTime) + " ms");
                ArgusReporter.reportEvent("GNetClientFactory", "Initialize latch await " + (System.currentTimeMillis() - startTime) + " ms");
                if (timeout) {
                    GNetLog.warn("GNetClientFactory", "Create client stuck 3s!");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Map<GNetClientType, GNetClient> clientsByType = new HashMap<>(2);
        // OK_HTTP is always attempted, and getZygote throws GNetUninitializedException if that
        // type was never registered.
        GNetClient client = createForkedClient(GNetClientType.OK_HTTP, builder);
        if (client != null) {
            clients.add(new WeakReference<>(client));
            clientsByType.put(GNetClientType.OK_HTTP, client);
        }
        if (bundles.containsKey(GNetClientType.CRONET)) {
            boolean cronetNeverInit = false;
            if (cronetPreloadTimeoutMs != null) {
                try {
                    long startTime = System.currentTimeMillis();
                    // A timeout sets cronetNeverInit and skips the Cronet clone for this client
                    // even if the preload finishes later; an interrupt leaves it false, so
                    // getZygote may block on the bundle lock until the preload ends.
                    boolean await = cronetPreloadLatch.await(cronetPreloadTimeoutMs, TimeUnit.MILLISECONDS);
                    GNetLog.debug("GNetClientFactory", "Preload cronet latch await " + (System.currentTimeMillis() - startTime) + " ms, timedOut:" + !await);
                    Map<String, String> params = new HashMap<>();
                    params.put("event", "cronet_preload");
                    params.put("type", "await");
                    params.put("timeout_value", String.valueOf(cronetPreloadTimeoutMs));
                    params.put("timeout", String.valueOf(!await));
                    ArgusReporter.reportEventMap("gnet_init", params);
                    cronetNeverInit = !await;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!cronetNeverInit && (client = createForkedClient(GNetClientType.CRONET, builder)) != null) {
                clients.add(new WeakReference<>(client));
                clientsByType.put(GNetClientType.CRONET, client);
            }
        }
        // The agent may hold zero, one or two clones; with zero, every newRawCall throws
        // IllegalStateException.
        return new SelectorAgent(clientsByType);
    }

    static void releaseAll() {
        if (!initialized) {
            return;
        }
        GNetClient client;
        // Releases only tracked clones; the SelectorAgent is never added, so its throwing release
        // is not reached here.
        for (WeakReference<GNetClient> clientRef : clients) {
            client = clientRef.get();
            if (client != null) {
                client.release();
            }
        }
    }

    static List<GNetClient> getClients() {
        if (!initialized) {
            return Collections.emptyList();
        }
        List<GNetClient> list = new ArrayList<>();
        for (WeakReference<GNetClient> clientRef : clients) {
            GNetClient client = clientRef.get();
            if (client != null) {
                list.add(client);
            }
        }
        return list;
    }

    /**
     * Returns null when the zygote could not be built, letting createClient leave that type out.
     */
    private static GNetClient createForkedClient(GNetClientType type, GNetClient.Builder builder) throws GNetUninitializedException {
        GNetClient zygote = getZygote(type);
        if (zygote != null) {
            AtomicInteger counter = type == GNetClientType.OK_HTTP ? okHttpForkCount : cronetForkCount;
            GNetLog.debug("GNetClientFactory", "Fork client:%s#%d, total child num:%d", type.name().toLowerCase(), counter.incrementAndGet(),
                    okHttpForkCount.get() + cronetForkCount.get());
            return cloneWithConfig(zygote, builder);
        }
        return null;
    }

    /**
     * Builds each type's zygote at most once; a failure is kept in initError so later calls return
     * null without retrying, except that with verbose logging the first failure is rethrown as an
     * Error.
     */
    private static GNetClient getZygote(GNetClientType type) throws GNetUninitializedException {
        ClientBundle bundle = bundles.get(type);
        if (bundle == null) {
            throw new GNetUninitializedException("Client of type:" + type + " not register");
        }
        synchronized (bundle) {
            if (bundle.zygote != null) {
                return bundle.zygote;
            }
            if (bundle.initError == null) {
                try {
                    long startTime = System.currentTimeMillis();
                    // Building while holding the bundle lock makes concurrent callers, including
                    // the preload thread, wait for this single attempt instead of building a
                    // second zygote.
                    bundle.zygote = bundle.provider.newClient(new GNetClient.Builder());
                    ArgusReporter.reportEvent("GNetClientFactory", "Create zygote of type:" + type + " cost "
                            + (System.currentTimeMillis() - startTime) + " ms");
                    return bundle.zygote;
                } catch (Throwable error) {
                    bundle.initError = error;
                    if (GNetLog.isVerboseEnabled()) {
                        throw new Error(error);
                    }
                }
            }
            GNetLog.error("GNetClientFactory", "Create %s client failed", type, bundle.initError);
            // zygote is still null on this path, so this returns null.
            return bundle.zygote;
        }
    }

    /**
     * Only the timeouts, dispatcher and interceptors come from the caller's builder; DNS, pinner,
     * URL parser and listeners come from the zygote, and the caller's interceptors go after any
     * the zygote already has.
     */
    private static GNetClient cloneWithConfig(GNetClient zygote, GNetClient.Builder builder) throws GNetUninitializedException {
        GNetClient.Builder clientBuilder = zygote.newBuilder()
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
                .callTimeout(builder.callTimeout, TimeUnit.MILLISECONDS)
                .dispatcher(builder.dispatcher);
        clientBuilder.getInterceptors().addAll(builder.getInterceptors());
        return clientBuilder.build();
    }

    private static void preloadCronetAsync() {
        // Shutting down right after submitting lets the queued preload run and then lets the
        // single thread exit.
        ExecutorService executorService = Executors.newSingleThreadExecutor(new GNetThreadFactory("cr-preload"));
        executorService.execute(GNetClientFactory::preloadCronet);
        executorService.shutdown();
    }

    private static void preloadCronet() {
        try {
            long start = System.currentTimeMillis();
            try {
                // Runs only after initialize registered CRONET, so a missing bundle is treated as
                // impossible.
                getZygote(GNetClientType.CRONET);
            } catch (GNetUninitializedException exception) {
                throw new AssertionError(exception);
            }
            GNetLog.debug("GNetClientFactory", "Preload cronet cost " + (System.currentTimeMillis() - start) + " ms");
            ArgusReporter.reportEvent("GNetClientFactory", "Preload cronet cost " + (System.currentTimeMillis() - start) + " ms");
        } finally {
            // Counting down in finally releases createClient's wait even when the preload fails or
            // throws, instead of leaving it to run out the timeout.
            cronetPreloadLatch.countDown();
        }
    }

    /**
     * Per-type state guarded by synchronizing on the bundle: the provider, the built zygote and
     * the first creation error.
     */
    private static final class ClientBundle {
        private final GNetClient.Provider provider;
        private GNetClient zygote;
        private Throwable initError;

        ClientBundle(GNetClient.Provider provider) {
            this.provider = provider;
        }
    }

    /**
     * Client returned to callers; it makes no calls itself and hands each request to one of the
     * cloned clients.
     */
    private static final class SelectorAgent extends GNetClient {
        private final Map<GNetClientType, GNetClient> clientsByType;

        SelectorAgent(Map<GNetClientType, GNetClient> clientsByType) {
            this.clientsByType = clientsByType;
        }

        @Override
        void release() {
            // Lifecycle belongs to the clones, which releaseAll handles directly.
            throw new IllegalStateException("Not allowed.");
        }

        @Override
        void initialize() {
            throw new IllegalStateException("Not allowed.");
        }

        @Override
        public RawCall newRawCall(RawRequest request) {
            // The assert only checks when assertions are enabled; otherwise a null selector fails
            // on the next line.
            assert selector != null;
            GNetClientType type = selector.select(request);
            GNetClient client = clientsByType.get(type);
            if (client == null) {
                // Switches to the other type, e.g. a request the selector sends to CRONET runs on
                // OK_HTTP when the Cronet clone was skipped after a preload timeout.
                type = type == GNetClientType.OK_HTTP ? GNetClientType.CRONET : GNetClientType.OK_HTTP;
                GNetLog.warn("GNetClientFactory", "Use fallback client: %s", type);
                client = clientsByType.get(type);
                if (client == null) {
                    throw new IllegalStateException("No client found");
                }
            }

            // Tags the request with the type actually used, which after a fallback differs from
            // the selector's choice.
            request = request.newBuilder().tag(GNetClientType.class, type).build();
            return client.newRawCall(request);
        }
    }
}

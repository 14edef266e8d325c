/*
 * Adapts the generic client to OkHttp. Given an existing OkHttpClient, the constructor derives a
 * client from it and replaces its timeouts, event listener factory, certificate pinner and DNS.
 * Otherwise it builds a new one whose dispatcher has no request limits. DNS goes through
 * lookupHost, which falls back to the system resolver when a custom dns returns nothing.
 * Diagnostic dumps read OkHttp's private pool fields by reflection, and connection eviction runs
 * on a single-thread executor that is created on first use.
 */
package gnet.android;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RealConnectionPool;

import okio.ByteString;

public final class GNetOkHttpClient extends GNetClient {

    private static final String logTag = "GNetOkHttpClient";
    private final OkHttpClient okHttpClient;
    /**
     * Created on first use by getEvictExecutor and reused after that.
     */
    private Executor evictExecutor;

    private GNetOkHttpClient(Builder builder) {
        super(builder);
        // A supplied OkHttpClient keeps its other settings, such as its connection pool and
        // dispatcher, through newBuilder(); only the options listed here are replaced.
        this.okHttpClient = builder.okHttpClient == null ? createClient(builder) :
                builder.okHttpClient.newBuilder()
                        .callTimeout(builder.callTimeout, TimeUnit.MILLISECONDS)
                        .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                        .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                        .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
                        .eventListenerFactory(new EventListener.Factory() {
                            @Override public EventListener create(Call call) {
                                // Each call gets a new metrics listener that holds this client.
                                return new OkHttpMetricsEventListener(GNetOkHttpClient.this);
                            }
                        })
                        .certificatePinner(buildCertificatePinner(builder.certificatePinner))
                        .dns(createDnsResolver())
                        .build();
    }

    @Override public GNetClient.Builder newBuilder() {
        return toBuilder();
    }

    public GNetOkHttpClient.Builder toBuilder() {
        return new Builder(this);
    }

    private void evictConnections() {
        this.okHttpClient.connectionPool().evictAll();
    }

    /**
     * Runs ConnectionPool.evictAll on the evict executor, off the caller's thread.
     */
    public void evictConnectionsAsync() {
        getEvictExecutor().execute(() -> {
            evictConnections();
        });
    }

    /**
     * synchronized so that concurrent first callers share one executor instead of each creating
     * their own.
     */
    private synchronized Executor getEvictExecutor() {
        if (evictExecutor != null) {
            return evictExecutor;
        }
        return evictExecutor = Executors.newSingleThreadExecutor(new GNetThreadFactory("ok-conn-evict"));
    }

    @Override
    public void initialize() {
        // Initialization here schedules eviction of pooled connections.
        this.evictConnectionsAsync();
    }

    /**
     * Reads ConnectionPool.delegate and then its connections queue by reflection; if either read
     * yields null, a fixed failure string is returned. In each connection's toString, the text
     * from " cipherSuite=" up to " protocol=" is cut out, but only when both markers are found.
     * The connection's private counters are then appended, and each entry ends with a |.
     */
    public String dumpConnections() {
        ConnectionPool connectionPool = okHttpClient.connectionPool();
        RealConnectionPool realConnectionPool = readPrivateField("delegate", connectionPool, null);
        if (realConnectionPool != null) {
            ConcurrentLinkedQueue<RealConnection> conns = readPrivateField("connections", realConnectionPool, null);
            if (conns != null) {
                StringBuilder sb = new StringBuilder();
                for (RealConnection conn : conns) {
                    String desc = conn.toString();
                    int pos1 = desc.indexOf(" cipherSuite=");
                    int pos2 = desc.indexOf(" protocol=");
                    if(pos1 != -1 && pos2 != -1) {
                        desc = desc.substring(0, pos1) + desc.substring(pos2);
                    }
                    sb.append(desc).append(describeConnection(conn)).append("|");
                }
                return "connCount:" + connectionPool.connectionCount() + ", idleConnCount:" + connectionPool.idleConnectionCount()
                        + ", conns:" + (sb.length() == 0 ? "empty" : sb);
            }
            return "failed to get connections";
        }
        return "failed to get delegate";
    }

    /**
     * Any field that cannot be read comes back null and prints as null.
     */
    private String describeConnection(RealConnection conn) {
        Boolean noNewExchanges = readPrivateField("noNewExchanges", conn, null);
        Boolean noCoalescedConnections = readPrivateField("noCoalescedConnections", conn, null);
        Integer routeFailureCount = readPrivateField("routeFailureCount", conn, null);
        Integer successCount = readPrivateField("successCount", conn, null);
        Integer refusedStreamCount = readPrivateField("refusedStreamCount", conn, null);
        Integer allocationLimit = readPrivateField("allocationLimit", conn, null);
        Long idleAtNs = readPrivateField("idleAtNs", conn, null);
        return "noNewEx:" + noNewExchanges
                + ", noCoalesced:" + noCoalescedConnections
                + ", routeFailCount:" + routeFailureCount
                + ", successCount:" + successCount
                + ", refusedCount:" + refusedStreamCount
                + ", allocLimit:" + allocationLimit
                + ", idleAtNs:" + idleAtNs;
    }

    @SuppressWarnings({"SameParameterValue", "unchecked"})
    private static <V> V readPrivateField(String field, Object objToRead, V defaultValue) {
        Field f = null;
        boolean oldAccessible = false;
        try {
            f = objToRead.getClass().getDeclaredField(field);
            oldAccessible = f.isAccessible();
            f.setAccessible(true);
            return (V) f.get(objToRead);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (f != null) {
                f.setAccessible(oldAccessible);
            }
        }
        return defaultValue;
    }

    public String dumpFailedRoutes() {
        // Chains three reads: the pool delegate, its routeDatabase, then failedRoutes. A null at
        // one step gives null at the next, because getClass() on null throws inside the try and
        // the default is returned.
        Set<Route> failedRoutes = readPrivateField("failedRoutes", readPrivateField("routeDatabase", (Object) readPrivateField("delegate", okHttpClient.connectionPool(), null), null), null);
        if (failedRoutes != null) {
            StringBuilder sb = new StringBuilder();
            for (Route route : failedRoutes) {
                sb.append(route).append(",");
            }
            // Routes are joined with a trailing comma; an empty set gives "empty".
            return sb.length() == 0 ? "empty" : sb.toString();
        }
        return "failed to get";
    }

    /**
     * Creates a new OkHttpClient whose dispatcher has both request limits set to
     * Integer.MAX_VALUE, so OkHttp never holds a call back for exceeding a request count.
     */
    private OkHttpClient createClient(Builder builder) {
        GNetLog.debug(logTag, "Create okHttp engine");
        okhttp3.Dispatcher dispatcher = new okhttp3.Dispatcher(new DirectExecutorService());
        dispatcher.setMaxRequests(Integer.MAX_VALUE);
        dispatcher.setMaxRequestsPerHost(Integer.MAX_VALUE);
        return new OkHttpClient.Builder()
                .callTimeout(builder.callTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
                .dispatcher(dispatcher)
                .certificatePinner(buildCertificatePinner(builder.certificatePinner))
                .eventListenerFactory(new EventListener.Factory() {
                    @Override public EventListener create(Call call) {
                        return new OkHttpMetricsEventListener(GNetOkHttpClient.this);
                    }
                })
                .dns(createDnsResolver())
                .build();
    }

    @SuppressWarnings("unchecked")
    private okhttp3.CertificatePinner buildCertificatePinner(CertificatePinner certificatePinner) {
        okhttp3.CertificatePinner.Builder builder = new okhttp3.CertificatePinner.Builder();
        for (CertificatePinner.Pin pin : certificatePinner.pins) {
            Set<ByteString> pinsSha256 = pin.pinsSha256;
            int pinSize = pinsSha256.size();
            if (pin.isExpired() || pinSize == 0) {
                continue;
            }

            String hostname = pin.hostname;
            String[] pinArray = new String[pinSize];
            Iterator iter = pinsSha256.iterator();
            for (int i = 0; i < pinSize; i++) {
                // The iterator yields exactly pinSize elements, because the size was read from the
                // same set just above.
                pinArray[i] = "sha256/" + ((ByteString) iter.next()).base64();
            }
            builder.add(hostname, pinArray);
            if (pin.includeSubdomains) {
                // includeSubdomains also pins the OkHttp wildcard pattern "*.example.com"; OkHttp 3
                // has no "**." pattern, so that covers one subdomain level below the host.
                builder.add("*." + hostname, pinArray);
            }
        }
        return builder.build();
    }

    private Dns createDnsResolver() {
        // The lambda runs on each OkHttp lookup and reads this.dns at that time.
        return hostname -> {
            return this.lookupHost(hostname);
        };
    }

    /**
     * Asks the inherited dns for any address family. If that resolver is not the system one and
     * returns null or empty, the system resolver is tried. An UnknownHostException from either
     * resolver propagates to OkHttp.
     */
    private List lookupHost(String hostname) throws UnknownHostException {
        List<InetAddress> hosts = this.dns.lookup(hostname, gnet.android.http.Dns.AddressFamily.ADDRESS_FAMILY_UNSPECIFIED);
        if (this.dns != gnet.android.http.Dns.SYSTEM && (hosts == null || hosts.isEmpty())) {
            return gnet.android.http.Dns.SYSTEM.lookup(hostname, gnet.android.http.Dns.AddressFamily.ADDRESS_FAMILY_UNSPECIFIED);
        }
        return hosts;
    }

    @Override public RawCall newRawCall(RawRequest request) {
        // Each call shares the single OkHttpClient together with the inherited interceptors,
        // dispatcher, listeners and URL parser.
        return new OkHttpRawCall(interceptors, okHttpClient, request, dispatcher, metricsListeners, urlParser);
    }

    @Override void release() {

    }

    /**
     * Adds only an optional existing OkHttpClient to the generic settings; the overrides return
     * this so chained calls keep the OkHttp builder type.
     */
    static class Builder extends GNetClient.Builder {

        /**
         * Null from the generic constructor, so build() creates a new client. The copy constructor
         * sets it, so a rebuilt client is derived from the old one through newBuilder.
         */
        private OkHttpClient okHttpClient;

        Builder(GNetClient.Builder builder) {
            super(builder);
        }

        Builder(GNetOkHttpClient client) {
            super(client);
            this.okHttpClient = client.okHttpClient;
        }

        @Override
        public GNetOkHttpClient.Builder connectTimeout(long timeout, TimeUnit unit) {
            super.connectTimeout(timeout, unit);
            return this;
        }

        @Override
        public GNetOkHttpClient.Builder readTimeout(long timeout, TimeUnit unit) {
            super.readTimeout(timeout, unit);
            return this;
        }

        @Override
        public GNetOkHttpClient.Builder writeTimeout(long timeout, TimeUnit unit) {
            super.writeTimeout(timeout, unit);
            return this;
        }

        @Override
        public GNetOkHttpClient.Builder callTimeout(long timeout, TimeUnit unit) {
            super.callTimeout(timeout, unit);
            return this;
        }

        @Override
        public GNetOkHttpClient.Builder addInterceptor(Interceptor interceptor) {
            super.addInterceptor(interceptor);
            return this;
        }

        @Override
        public GNetOkHttpClient.Builder dispatcher(Dispatcher dispatcher) {
            super.dispatcher(dispatcher);
            return this;
        }

        @Override
        public GNetOkHttpClient build() {
            return new GNetOkHttpClient(this);
        }

    }
}

/*
 * Adapts the generic client to a Cronet engine. The private constructor is reached through
 * Builder.build(). It either reuses an engine carried by the builder or creates one from the
 * builder's QUIC, Brotli, library-loader, pinning and QUIC idle-timeout settings. The engine sends
 * host resolutions back through lookupHost to the inherited dns, and the results are cut down to
 * unique address strings of the requested family. newRawCall hands the shared engine to each
 * CronetRawCall. toBuilder copies every field, engine included, so clients derived from this one
 * share its engine.
 */
package gnet.android;

import android.content.Context;

import gnet.android.http.Dns;
import gnet.android.org.chromium.net.CronetEngine;
import gnet.android.org.chromium.net.ExperimentalCronetEngine;
import gnet.android.org.chromium.net.ExternalHostResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class GNetCronetClient extends GNetClient {

    private static final String logTag = "GNetCronetClient";
    private final Context context;
    /**
     * Supplied by the builder or created in createEngine; toBuilder copies this reference, so
     * derived clients use the same engine.
     */
    private final ExperimentalCronetEngine engine;
    private final boolean netLogEnabled;
    // 是否开启QUIC特性
    private final boolean quicEnabled;
    // 是否开启Brotli压缩算法
    private final boolean brotliEnabled;
    private final LibraryLoader libraryLoader;
    /**
     * Seconds written into the QUIC idle_connection_timeout_seconds experimental option; like the
     * QUIC, Brotli and loader flags, it only takes effect when createEngine runs here.
     */
    private final int quicIdleTimeoutSecs;

    private GNetCronetClient(Builder builder) {
        super(builder);
        this.context = builder.context;
        // createEngine reads this.context and the inherited certificatePinner, so context must be
        // assigned above and super(builder) must already have run.
        this.engine = builder.engine == null ? createEngine(builder) : builder.engine;
        this.netLogEnabled = builder.netLogEnabled;
        // NetLogController gets this client and its context only when net logging was enabled on
        // the builder, and this happens before the remaining fields below are assigned.
        if (this.netLogEnabled) {
            NetLogController.initialize(this, this.context);
        }
        this.quicEnabled = builder.quicEnabled;
        this.brotliEnabled = builder.brotliEnabled;
        this.libraryLoader = builder.libraryLoader;
        this.quicIdleTimeoutSecs = builder.quicIdleTimeoutSecs;
    }

    /**
     * Returns the Cronet-specific builder, so rebuilding keeps the engine and the Cronet options.
     */
    @Override public GNetClient.Builder newBuilder() {
        return toBuilder();
    }

    public GNetCronetClient.Builder toBuilder() {
        return new Builder(this);
    }

    void startNetLogToFile(String fileName) {
        engine.OOOO(fileName);
    }

    void startNetLogToFile(String fileName, boolean logAll) {
        engine.startNetLogToFile(fileName, logAll);
    }

    void flushNetLog() {
        engine.OOOO();
    }

    public void stopNetLog() {
        engine.stopNetLog();
    }

    /**
     * Initialization here consists only of stopping any running net log on the engine.
     */
    @Override public void initialize() {
        this.stopNetLog();
    }

    /**
     * Builds the engine from the builder's Brotli, QUIC and loader settings, adds every
     * certificate pin, sets the QUIC idle timeout as an experimental JSON option and attaches a
     * metrics listener before returning it.
     */
    private ExperimentalCronetEngine createEngine(Builder builder) {
        GNetLog.debug(logTag, "Create cronet engine");
        ExperimentalCronetEngine.Builder engineBuilder;
        engineBuilder = (ExperimentalCronetEngine.Builder) new ExperimentalCronetEngine.Builder(this.context)
                .enableBrotli(builder.brotliEnabled)
                .enableQuic(builder.quicEnabled)
                .setLibraryLoader(new CronetEngine.Builder.LibraryLoader() {
                    @Override
                    public void loadLibrary(String libName) {
                        // The wrapper defers to the builder's LibraryLoader, which defaults to
                        // LibraryLoader.DEFAULT.
                        builder.libraryLoader.loadLibrary(libName);
                    }
                })
                .OOOO((hostname, addressFamily, hostResolverFlags) -> {
                    // Each resolution the engine asks for is answered by lookupHost on this
                    // client, so the inherited dns decides the addresses.
                    return this.lookupHost(hostname, addressFamily, hostResolverFlags);
                });
        // Every pin is passed on with its own expiration date, expired or not; the OkHttp client
        // skips expired pins instead.
        for (CertificatePinner.Pin pin : this.certificatePinner.pins) {
            engineBuilder.addPublicKeyPins(pin.hostname, pin.getPinsSha256Bytes(), pin.includeSubdomains, pin.expirationDate);
        }
        // When there is at least one pin, the bypass for locally installed trust anchors is turned
        // off, so pins also apply to chains ending at user-added roots.
        if (!this.certificatePinner.pins.isEmpty()) {
            engineBuilder.enablePublicKeyPinningBypassForLocalTrustAnchors(false);
        }
        // Locale.US keeps the number in ASCII digits; with the default of 30 the result is
        // {"QUIC":{"idle_connection_timeout_seconds":30}}.
        engineBuilder.setExperimentalOptions(String.format(Locale.US,
                "{\"QUIC\":{\"idle_connection_timeout_seconds\":%d}}",
                builder.quicIdleTimeoutSecs));
        ExperimentalCronetEngine engine = engineBuilder.build();
        // Request-finished events are reported through the builder's URL parser to its metrics
        // listeners.
        engine.addRequestFinishedListener(new CallerRunsRequestFinishedInfoListener(builder.urlParser, builder.metricsListeners));
        return engine;
    }

    /**
     * A failed lookup is printed and treated as no result, so the engine gets null rather than an
     * exception. Null or empty lists from dns both come back as null from filterAddresses.
     */
    private List lookupHost(String hostname,
                            ExternalHostResolver.AddressFamily addressFamily,
                            int hostResolverFlags) {
        List<InetAddress> host = null;
        GNetLog.debug(ExternalHostResolver.TAG, "dns lookup for host:" + hostname + ", addressFamily:" +
                addressFamily + ", hostResolverFlags:" + hostResolverFlags);
        try {
            host = this.dns.lookup(hostname, toDnsAddressFamily(addressFamily));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return filterAddresses(host, addressFamily);
    }

    /**
     * Maps each Cronet address family to the matching Dns constant; the AssertionError is reached
     * only for a constant not listed here.
     */
    private Dns.AddressFamily toDnsAddressFamily(ExternalHostResolver.AddressFamily addressFamily) {
        switch (addressFamily) {
            case ADDRESS_FAMILY_IPV4:
                return Dns.AddressFamily.ADDRESS_FAMILY_IPV4;
            case ADDRESS_FAMILY_IPV6:
                return Dns.AddressFamily.ADDRESS_FAMILY_IPV6;
            case ADDRESS_FAMILY_UNSPECIFIED:
                return Dns.AddressFamily.ADDRESS_FAMILY_UNSPECIFIED;
        }
        throw new AssertionError();
    }

    private List<String> filterAddresses(List<InetAddress> hosts, ExternalHostResolver.AddressFamily addressFamily) {
        if (hosts == null || hosts.isEmpty()) {
            return null;
        }
        Set<String> addressSet = new LinkedHashSet<>();
        for (InetAddress addr : hosts) {
            String address = addr.getHostAddress();
            GNetLog.debug(ExternalHostResolver.TAG, "Resolved address:" + address);
            switch (addressFamily) {
                case ADDRESS_FAMILY_IPV4:
                    if (Utilities.isIpv4Address(address)) addressSet.add(address);
                    break;
                case ADDRESS_FAMILY_IPV6:
                    if (Utilities.isIpv6Address(address)) addressSet.add(address);
                    break;
                case ADDRESS_FAMILY_UNSPECIFIED:
                    if (Utilities.isIPAddress(address)) addressSet.add(address);
                    break;
            }
        }
        return new ArrayList<>(addressSet);
    }

    /**
     * Each call shares the one engine together with the inherited interceptors, dispatcher,
     * listeners, connect and write timeouts and URL parser.
     */
    @Override public RawCall newRawCall(RawRequest request) {
        return new CronetRawCall(interceptors, engine, request, dispatcher, metricsListeners,
                connectTimeout, writeTimeout, urlParser);
    }

    @Override void release() {

    }

    /**
     * Adds Cronet settings to the generic builder; each override calls super and returns this, so
     * chained calls keep the Cronet builder type.
     */
    static class Builder extends GNetClient.Builder {

        private final Context context;
        /**
         * Left null by the context constructor, so build() creates a new engine. The copy
         * constructor fills it, so build() then reuses the old engine, and the QUIC, Brotli,
         * loader and idle-timeout values take no effect.
         */
        private ExperimentalCronetEngine engine;
        private boolean netLogEnabled = false;
        private boolean quicEnabled = false;
        private boolean brotliEnabled = false;
        private LibraryLoader libraryLoader = LibraryLoader.DEFAULT;
        /**
         * Default QUIC idle timeout of 30 seconds.
         */
        private int quicIdleTimeoutSecs = 30;

        /**
         * Takes the generic settings from the given builder; the Cronet options start at their
         * field defaults and no engine is set.
         */
        Builder(Context context, GNetClient.Builder builder) {
            super(builder);
            this.context = context;
        }

        /**
         * Copies every field from an existing client, including its engine.
         */
        Builder(GNetCronetClient client) {
            super(client);
            this.context = client.context;
            this.engine = client.engine;
            this.netLogEnabled = client.netLogEnabled;
            this.quicEnabled = client.quicEnabled;
            this.brotliEnabled = client.brotliEnabled;
            this.libraryLoader = client.libraryLoader;
            this.quicIdleTimeoutSecs = client.quicIdleTimeoutSecs;
        }

        @Override
        public GNetCronetClient.Builder connectTimeout(long timeout, TimeUnit unit) {
            super.connectTimeout(timeout, unit);
            return this;
        }

        @Override
        public GNetCronetClient.Builder readTimeout(long timeout, TimeUnit unit) {
            super.readTimeout(timeout, unit);
            return this;
        }

        @Override
        public GNetCronetClient.Builder writeTimeout(long timeout, TimeUnit unit) {
            super.writeTimeout(timeout, unit);
            return this;
        }

        @Override
        public GNetCronetClient.Builder callTimeout(long timeout, TimeUnit unit) {
            super.callTimeout(timeout, unit);
            return this;
        }

        @Override
        GNetCronetClient.Builder dns(Dns dns) {
            super.dns(dns);
            return this;
        }

        @Override
        GNetCronetClient.Builder addressFamilySpecifier(AddressFamilySpecifier addressFamilySpecifier) {
            super.addressFamilySpecifier(addressFamilySpecifier);
            return this;
        }

        @Override
        GNetCronetClient.Builder addressFamily(Dns.AddressFamily addressFamily) {
            super.addressFamily(addressFamily);
            return this;
        }

        @Override
        public GNetCronetClient.Builder addInterceptor(Interceptor interceptor) {
            super.addInterceptor(interceptor);
            return this;
        }

        @Override
        GNetCronetClient.Builder certificatePinner(CertificatePinner certificatePinner) {
            super.certificatePinner(certificatePinner);
            return this;
        }

        @Override
        public GNetCronetClient.Builder dispatcher(Dispatcher dispatcher) {
            super.dispatcher(dispatcher);
            return this;
        }

        @Override
        GNetCronetClient.Builder addMetricsListeners(Collection<? extends GNetMetricsListener> listeners) {
            super.addMetricsListeners(listeners);
            return this;
        }

        public Builder enableNetLog(boolean enable) {
            this.netLogEnabled = enable;
            return this;
        }

        public Builder enableQuic(boolean enable) {
            this.quicEnabled = enable;
            return this;
        }

        public Builder enableBrotli(boolean enable) {
            this.brotliEnabled = enable;
            return this;
        }

        public Builder libraryLoader(LibraryLoader libraryLoader) {
            this.libraryLoader = libraryLoader;
            return this;
        }

        /**
         * Value in seconds; it is used only when build() creates a new engine.
         */
        public Builder quicIdleConnectionTimeoutSecs(int quicIdleTimeoutSeconds) {
            this.quicIdleTimeoutSecs = quicIdleTimeoutSeconds;
            return this;
        }

        /**
         * Whether a new engine is created depends on whether engine is still null.
         */
        @Override
        public GNetCronetClient build() {
            return new GNetCronetClient(this);
        }

    }
}

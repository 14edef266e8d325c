/*
 * Holds the fixed configuration shared by each concrete network client: dispatcher, interceptors,
 * metrics listeners, timeouts, URL parser, certificate pinner and DNS settings. A client is made
 * from a Builder whose lists it copies, so later changes to the builder's lists do not reach the
 * client, and newBuilder goes the other way, seeding a Builder from a client so a copy can be
 * reconfigured. The builder's DNS is wrapped in a DnsProxy with the address family settings, while
 * the unwrapped DNS is kept so a round trip through newBuilder starts from it. Subclasses supply
 * initialize and release, and a Provider creates them by type.
 */
package gnet.android;

import gnet.android.http.Dns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * GNet通信客户端
 */
public abstract class GNetClient implements RawCall.Factory {
    protected final Dispatcher dispatcher;

    protected final List<Interceptor> interceptors;

    protected final List<GNetMetricsListener> metricsListeners;

    protected final int connectTimeout;
    protected final int readTimeout;
    protected final int writeTimeout;
    protected final int callTimeout;

    protected final GNetUrlParser urlParser;
    protected final CertificatePinner certificatePinner;
    protected final Dns dns;
    /**
     * The DNS exactly as given to the builder, before any DnsProxy wrapping; newBuilder hands this
     * back so a rebuilt client wraps it once.
     */
    private final Dns rawDns;
    protected final AddressFamilySpecifier addressFamilySpecifier;
    protected final Dns.AddressFamily addressFamily;

    /**
     * Uses a fresh Builder, so every setting takes its default.
     */
    GNetClient() {
        this(new Builder());
    }

    GNetClient(Builder builder) {
        this.interceptors = new ArrayList<>(builder.interceptors);
        // CopyOnWriteArrayList lets one thread iterate the listeners while another changes the
        // list without a ConcurrentModificationException.
        this.metricsListeners = new CopyOnWriteArrayList<>(builder.metricsListeners);
        // The dispatcher is shared rather than copied, so clients built from one builder share one
        // set of call limits and queues.
        this.dispatcher = builder.dispatcher;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.callTimeout = builder.callTimeout;
        this.urlParser = builder.urlParser;
        this.rawDns = builder.dns;
        // A dns that is already a DnsProxy is used as is; wrapping it again would stack one more
        // proxy on each copy.
        if (builder.dns instanceof DnsProxy) {
            this.dns = builder.dns;
        } else {
            this.dns = new DnsProxy(builder.dns, builder.addressFamily, builder.addressFamilySpecifier);
        }
        this.certificatePinner = builder.certificatePinner;
        this.addressFamilySpecifier = builder.addressFamilySpecifier;
        this.addressFamily = builder.addressFamily;
    }

    Builder newBuilder() {
        return new Builder(this);
    }

    abstract void initialize();

    abstract void release();

    public interface Provider {
        GNetClientType type();

        /**
         * Builds a client of this provider's type; any Throwable is treated by the factory as a
         * creation failure for that type.
         */
        GNetClient newClient(Builder builder) throws Throwable;
    }

    public static class Builder {
        Dispatcher dispatcher;
        final List<Interceptor> interceptors;
        final List<GNetMetricsListener> metricsListeners;

        int connectTimeout;
        int readTimeout;
        int writeTimeout;
        int callTimeout;

        GNetUrlParser urlParser;
        Dns dns;
        CertificatePinner certificatePinner;
        AddressFamilySpecifier addressFamilySpecifier;
        Dns.AddressFamily addressFamily;

        /**
         * Defaults are a 15 s connect timeout and 10 s for read, write and whole call, kept in
         * milliseconds, plus a new Dispatcher for each builder.
         */
        public Builder() {
            interceptors = new ArrayList<>();
            metricsListeners = new ArrayList<>();
            dispatcher = new Dispatcher();
            connectTimeout = 15_000;
            readTimeout = 10_000;
            writeTimeout = 10_000;
            callTimeout = 10_000;
            urlParser = GNetUrlParser.DEFAULT;
            dns = Dns.DEFAULT;
            certificatePinner = CertificatePinner.DEFAULT;
            addressFamilySpecifier = AddressFamilySpecifier.UNSPECIFIED;
            addressFamily = Dns.AddressFamily.ADDRESS_FAMILY_UNSPECIFIED;
        }

        /**
         * Takes the raw DNS rather than the proxy, so build wraps it again using this builder's
         * address family settings.
         */
        Builder(GNetClient client) {
            interceptors = new ArrayList<>(client.interceptors);
            metricsListeners = new ArrayList<>(client.metricsListeners);
            dispatcher = client.dispatcher;
            connectTimeout = client.connectTimeout;
            readTimeout = client.readTimeout;
            writeTimeout = client.writeTimeout;
            callTimeout = client.callTimeout;
            urlParser = client.urlParser;
            dns = client.rawDns;
            certificatePinner = client.certificatePinner;
            addressFamilySpecifier = client.addressFamilySpecifier;
            addressFamily = client.addressFamily;
        }

        /**
         * Lists are fresh copies; every other field refers to the same object as the source
         * builder.
         */
        Builder(Builder builder) {
            interceptors = new ArrayList<>(builder.interceptors);
            metricsListeners = new ArrayList<>(builder.metricsListeners);
            dispatcher = builder.dispatcher;
            connectTimeout = builder.connectTimeout;
            readTimeout = builder.readTimeout;
            writeTimeout = builder.writeTimeout;
            callTimeout = builder.callTimeout;
            urlParser = builder.urlParser;
            dns = builder.dns;
            certificatePinner = builder.certificatePinner;
            addressFamilySpecifier = builder.addressFamilySpecifier;
            addressFamily = builder.addressFamily;
        }

        /**
         * Each timeout setter stores the int that Utilities.checkDuration produces; the factory
         * reads these fields back as milliseconds.
         */
        public Builder connectTimeout(long timeout, TimeUnit unit) {
            this.connectTimeout = Utilities.checkDuration("timeout", timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            this.readTimeout = Utilities.checkDuration("timeout", timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            this.writeTimeout = Utilities.checkDuration("timeout", timeout, unit);
            return this;
        }

        public Builder callTimeout(long timeout, TimeUnit unit) {
            this.callTimeout = Utilities.checkDuration("timeout", timeout, unit);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(Objects.requireNonNull(interceptor, "interceptor == null"));
            return this;
        }

        /**
         * Returns the live list, not a copy; the factory appends the caller's interceptors to it
         * directly when cloning.
         */
        public List<Interceptor> getInterceptors() {
            return interceptors;
        }

        public Builder dispatcher(Dispatcher dispatcher) {
            this.dispatcher = Objects.requireNonNull(dispatcher, "dispatcher == null");
            return this;
        }

        Builder certificatePinner(CertificatePinner certificatePinner) {
            this.certificatePinner = Objects.requireNonNull(certificatePinner, "certificatePinner == null");
            return this;
        }

        /**
         * A null element throws midway, and listeners added before it stay in the list.
         */
        Builder addMetricsListeners(Collection<? extends GNetMetricsListener> listeners) {
            Objects.requireNonNull(listeners, "listeners == null");
            for (GNetMetricsListener listener : listeners) {
                metricsListeners.add(Objects.requireNonNull(listener, "listener == null"));
            }

            return this;
        }

        Builder dns(Dns dns) {
            this.dns = Objects.requireNonNull(dns, "dns == null");
            return this;
        }

        Builder addressFamilySpecifier(AddressFamilySpecifier addressFamilySpecifier) {
            this.addressFamilySpecifier = Objects.requireNonNull(addressFamilySpecifier, "addressFamilySpecifier == null");
            return this;
        }

        Builder addressFamily(Dns.AddressFamily addressFamily) {
            this.addressFamily = Objects.requireNonNull(addressFamily, "reorderAddressInFront == null");
            return this;
        }

        /**
         * Goes through the factory, which may block while initialization finishes and returns an
         * agent routing each request to an OkHttp or Cronet clone.
         */
        public GNetClient build() throws GNetUninitializedException {
            return GNetClientFactory.createClient(this);
        }
    }
}

/*
 * Resolves a configured set of hostnames to IP lists for the networking stack. It prefers a record
 * from the HTTP DNS engine and falls back to one from system DNS, each judged against that host's
 * own TTL. Records live in a concurrent in-memory map that is seeded from the key-value store at
 * construction and written back after each successful refresh. A poller, network changes and
 * per-host error watchdogs all call startSafetyResolve, which is rate-limited and runs local and
 * HTTP resolution on background tasks. lookup remembers the IPs it handed out; when a watchdog
 * trips, those IPs are compared with the current HTTP DNS record to decide whether registered
 * clients must be reinitialized.
 */
package gnet.android

import android.content.Context

import gnet.android.http.Dns

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

import org.json.JSONObject

/**
 * pollingPeriodSec defaults to 600 seconds and toleranceWinMillis to 10000, which is handed to
 * every watchdog; safetyResolveThresholdMillis is the minimum gap between two accepted safety
 * resolves.
 */
class HttpDns @JvmOverloads constructor(
        context: Context,
        private val engine: HttpDnsEngine,
        val hosts: Set<DnsHost>,
        pollingPeriodSec: Int = TimeUnit.MINUTES.toSeconds(10).toInt(),
        toleranceWinMillis: Long = TimeUnit.SECONDS.toMillis(10),
        stringKVStore: StringKVStore = StringKVStoreSpImpl(context),
        private val safetyResolveThresholdMillis: Int = 60000
) : ConnectionTypeObserver, GNetMetricsListener, NetErrorWatchdog.ExceedThresholdCallback, Dns {

    /**
     * Set only by onConnectionTypeChanged; while true, startSafetyResolve returns at once and
     * onReceived ignores metrics.
     */
    @Volatile
    private var networkDisconnect: Boolean = false

    internal val storage = AddressStorage(stringKVStore)

    /**
     * Seeded with an empty pair per configured host so lookup can tell an unknown host (no entry)
     * from a configured host with no data yet (empty pair). init touches it first, so it is built
     * during construction.
     */
    internal val memoryRecordPairPerHost by lazy {
        ConcurrentHashMap<String, AddressRecordPair>().apply {
            hosts.forEach {
                put(it.hostname, AddressRecordPair.empty())
            }
        }
    }

    /**
     * Last IPs and address family returned by lookup for each host, read by onExceedThreshold;
     * lookup returns early for unknown hosts, so only configured hostnames get entries.
     */
    private val inFlightIPsPerHost: ConcurrentHashMap<String, InFlightIPs> by lazy {
        ConcurrentHashMap()
    }

    /**
     * Each watchdog is tagged with its hostname, which onExceedThreshold casts back to a String.
     */
    private val watchdogPerHost: ConcurrentHashMap<String, NetErrorWatchdog> by lazy {
        ConcurrentHashMap<String, NetErrorWatchdog>().apply {
            hosts.forEach {
                put(it.hostname, NetErrorWatchdog(toleranceWinMillis, this@HttpDns, it.hostname, false))
            }
        }
    }

    /**
     * Copy-on-write, so the forEach in onExceedThreshold iterates a snapshot even if
     * addFlushableClient runs at the same time.
     */
    internal val flushableClients: CopyOnWriteArrayList<GNetClient> = CopyOnWriteArrayList()

    /**
     * The action refreshes every configured host; init starts it only after the memory map is
     * filled.
     */
    private val safetyResolvePoller: FixedDelayPoller by lazy {
        object : FixedDelayPoller(
                0, pollingPeriodSec, "http-dns-poller") {
            override fun action() {
                this@HttpDns.startSafetyResolve(* hosts.map { it.hostname }.toTypedArray())
            }
        }
    }

    /**
     * Time of the last accepted safety resolve; null until the first one, and replaced only inside
     * synchronized(this).
     */
    private var safetyResolveTimestamp: AtomicLong? = null

    init {
        AppLifecycleMonitor.start()
        val diskRecordPairPerHost = storage.load()
        GNetLog.debug("HttpDns","record load from disk [$diskRecordPairPerHost]")
        hosts.forEach {
            val pair = diskRecordPairPerHost[it.hostname]
            // A disk record replaces the empty seed only if maybeValid() accepts it; entries for
            // hosts not in hosts are ignored.
            if (pair != null && pair.maybeValid()) {
                memoryRecordPairPerHost[it.hostname] = pair
            }
        }
        // Only counts are compared: with 3 configured hosts and 2 stored entries, the current map
        // is written back so storage covers every configured host.
        if (diskRecordPairPerHost.size != hosts.size) {
            storage.save(memoryRecordPairPerHost)
        }
        safetyResolvePoller.start()
    }

    fun addFlushableClient(flushableClient: GNetClient): Boolean = flushableClients.add(flushableClient)

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String?, addressFamily: Dns.AddressFamily): List<InetAddress>? {
        // A null hostname throws, while an unconfigured hostname returns an empty list with no
        // logging.
        if (hostname == null) {
            throw UnknownHostException("hostname == null")
        }
        val recordPair = memoryRecordPairPerHost[hostname]
        if (recordPair == null) {
            return mutableListOf()
        }
        // Equal to the seed value means neither disk nor any resolve has supplied a record for
        // this host yet.
        if (recordPair == AddressRecordPair.empty()) {
            GNetLog.warn("HttpDns","dns lookup for [$hostname] prior to record ready")
            logToArgus("gnet_dns_resolve", mapOf("host" to hostname, "event" to "not_ready", "type" to "lib", "success" to "1"))
            return emptyList()
        }
        // first is true when the record came from HTTP DNS, false when it came from local DNS.
        val selected = select(recordPair, hostname)
        val record = selected?.second
        if (record == null) {
            GNetLog.warn("HttpDns","dns lookup for [$hostname] all record expired")
            logToArgus("gnet_dns_resolve", mapOf("host" to hostname, "event" to "expired", "type" to "lib", "success" to "1"))
            return emptyList()
        }
        val result = record.toInetAddressList()
        // A record whose IPs cannot be converted is treated like no record, and inFlightIPsPerHost
        // is left unchanged.
        if (result == null) {
            GNetLog.warn("HttpDns","dns lookup for [$hostname], invalid record [$record]")
            return emptyList()
        } else {
            logToArgus("gnet_dns_resolve", mapOf("host" to hostname, "event" to if (selected?.first == true) "httpdns" else "localdns", "type" to "lib", "success" to "1"),
                    mapOf("ips" to record.ips.joinToString(), "addressFamily" to addressFamily.name, "updateTimestamp" to record.updateTimestamp.toString()))
            // only hostname in [hosts] will be inserted in [inFlightIPsPerHost]
            inFlightIPsPerHost[hostname] = InFlightIPs(record.ips, addressFamily)
        }
        GNetLog.debug("HttpDns","dns lookup for [$hostname], using record [$record]")
        return result
    }

    override fun onExceedThreshold(tag: Any?) {
        // Watchdogs are created only in watchdogPerHost with a configured hostname as tag, so any
        // other tag or a missing host fails with AssertionError.
        val host = tag as? String ?: throw AssertionError()
        val mem = memoryRecordPairPerHost[host] ?: throw AssertionError()
        val hostConfig = hosts.find { it.hostname == host } ?: throw AssertionError()
        val inFlightIPs = inFlightIPsPerHost[host]
        GNetLog.debug("HttpDns","ready to flush connection pool for [$host], inFlight [$inFlightIPs] mem [$mem]")
        // The refresh runs asynchronously, so mem and inFlightIPs above are snapshots taken before
        // it and the decision below uses the old records.
        this.startSafetyResolve(host)
        val flushConnectionPool = { desc: String ->
            GNetLog.warn("HttpDns", "$desc, flush connection pool for [$host] inFlight: $inFlightIPs, mem:$mem")
            flushableClients.forEach { it.initialize() }
        }
        // No lookup has happened for this host, so there is nothing to compare and the pools are
        // flushed.
        if (inFlightIPs == null) {
            flushConnectionPool("inFlightIPs == null")
            logToArgus("gnet_dns_downgrade", mapOf("host" to host, "event" to "current_invalid"))
        } else {
            val httpDnsRecord = mem.httpDnsRecord
            // A missing record, or one older than httpDnsTtlSeconds, cannot confirm the IPs in
            // use, so the pools are flushed.
            if (httpDnsRecord == null || httpDnsRecord.expired(hostConfig.httpDnsTtlSeconds)) {
                flushConnectionPool("invalid httpDnsRecord")
                logToArgus("gnet_dns_downgrade", mapOf("host" to host, "event" to "httpdns_invalid"), mapOf("inFlightIPs" to inFlightIPs.ips.joinToString(), "httpDnsIPs" to (httpDnsRecord?.ips?.joinToString() ?: "null"), "addressFamily" to inFlightIPs.addressFamily.name, "updateTimestamp" to httpDnsRecord?.updateTimestamp.toString()))
            } else {
                // compare [httpDnsRecord] with [inFlightIPs] here
                val match = match(httpDnsRecord, inFlightIPs)
                // Errors while using the same IPs as a fresh HTTP DNS record are not blamed on
                // stale addresses, so existing connections are kept.
                if (match) {
                    GNetLog.debug("HttpDns","skip flush connection pool for [$host]")
                } else {
                    flushConnectionPool("ip mismatch")
                }
                logToArgus("gnet_dns_downgrade", mapOf("host" to host, "event" to if (match) "ip_match" else "ip_mismatch"), mapOf("inFlightIPs" to inFlightIPs.ips.joinToString(), "httpDnsIPs" to httpDnsRecord.ips.joinToString(), "addressFamily" to inFlightIPs.addressFamily.name, "updateTimestamp" to httpDnsRecord.updateTimestamp.toString()))
            }
        }
    }

    override fun onReceived(metrics: GNetSimpleMetrics) {
        // Errors while offline or in the background are not counted against any host.
        if (networkDisconnect || AppLifecycleMonitor.getAppLifecycle() == AppLifecycleMonitor.AppLifecycle.BACKGROUND) {
            GNetLog.debug("HttpDns","Skip watchdog for [${metrics.host}], networkDisconnect:$networkDisconnect, appLifecycle:${AppLifecycleMonitor.getAppLifecycle()}")
            return
        }
        val host = metrics.host ?: return
        val watchdog = watchdogPerHost[host] ?: return
        // Only 2xx clears the count; any other status, such as 304 or 404, counts as one error.
        if (metrics.statusCode in 200..299) {
            watchdog.reset()
        } else {
            watchdog.recordError()
        }
    }

    override fun onConnectionTypeChanged(connectionType: ConnectionType) {
        // Every type other than CONNECTION_NONE counts as connected.
        networkDisconnect = connectionType == ConnectionType.CONNECTION_NONE
        GNetLog.debug("HttpDns","onConnectionTypeChanged, loseConnection:$networkDisconnect")
        // Errors counted on the previous network are cleared so they cannot trip a watchdog on the
        // new one.
        watchdogPerHost.forEach {
            GNetLog.debug("HttpDns","watchdog reset [${it.key}] error count: ${it.value.errorCount}")
            it.value.reset()
        }
        if (!networkDisconnect) {
            this.startSafetyResolve(* hosts.map { it.hostname }.toTypedArray())
        }
    }

    internal fun startSafetyResolve(vararg hostnames: String) {
        if (networkDisconnect) {
            GNetLog.debug("HttpDns","skip safety resolve due to network disconnected")
            return
        }
        // Check and update happen under one lock, so only one of two concurrent callers can pass.
        // The limit is global: with a 60000 ms threshold and a resolve at t=0, a call for any host
        // at t=30000 is dropped and one at t=61000 is accepted.
        synchronized(this) {
            val earlyTimestamp = safetyResolveTimestamp?.get()
            if (earlyTimestamp != null && System.currentTimeMillis() - earlyTimestamp < safetyResolveThresholdMillis) {
                GNetLog.warn("HttpDns","safety resolve [${hostnames.joinToString()}] out of limit [${safetyResolveThresholdMillis}]")
                return
            }
            safetyResolveTimestamp = AtomicLong(System.currentTimeMillis())
        }

        // Collects valid IP strings from the system resolver; an exception ends the lookup early,
        // keeps what was gathered and records its message for reporting.
        fun resolveSingleHostByLocalDns(hostname: String) {
            GNetLog.debug("HttpDns","start safety resolve [$hostname] by [local dns]")
            val set = mutableSetOf<String>()
            val currentTimeMillis = System.currentTimeMillis()
            var err: String? = null
            var localRecord: AddressRecord? = null
            try {
                Dns.SYSTEM.lookup(hostname, Dns.AddressFamily.ADDRESS_FAMILY_UNSPECIFIED)?.forEach { address ->
                    val ip = address.hostAddress
                    if (Utilities.isValidIp(ip)) {
                        set.add(ip)
                    } else {
                        GNetLog.warn("HttpDns","illegal ip from local [$ip]")
                    }
                }
            } catch (e: Exception) {
                GNetLog.error("HttpDns","safety resolve [$hostname] by [local dns] failed", e)
                err = e.message
            }
            GNetLog.debug("HttpDns","safety resolve [$hostname] by [local dns] done [$set] cost: ${System.currentTimeMillis() - currentTimeMillis} millis")
            // An empty result never overwrites an existing local record; the HTTP DNS half of the
            // pair is carried over and the whole map is persisted.
            if (set.isNotEmpty()) {
                localRecord = AddressRecord(set, System.currentTimeMillis())
                val mem = memoryRecordPairPerHost[hostname]
                memoryRecordPairPerHost.put(hostname, AddressRecordPair(localRecord, mem?.httpDnsRecord))
                storage.save(memoryRecordPairPerHost)
            }
            logToArgus("gnet_dns_resolve", mapOf("host" to hostname, "event" to "localdns", "type" to "manual", "success" to if (set.isEmpty()) "0" else "1"), if (err != null) mapOf("error" to err) else emptyMap())
        }

        // One engine call covers all hostnames; IPv6 addresses are added before IPv4 into an
        // insertion-ordered set.
        fun resolveMultiHostByHttpDns() {
            GNetLog.debug("HttpDns","start safety resolve [${hostnames.joinToString()}] by [http dns]")
            val currentTimeMillis = System.currentTimeMillis()
            val results = engine.resolve(* hostnames)
            GNetLog.debug("HttpDns","safety resolve [${hostnames.joinToString()}] by [http dns] done, results:[\n${results.joinToString(separator = "\n")}] cost: ${System.currentTimeMillis() - currentTimeMillis} millis")
            results.forEach { result ->
                val addressSet = mutableSetOf<String>()
                result.ipv6List?.takeIf { it.isNotEmpty() }?.also { addressSet.addAll(it) }
                result.ipv4List?.takeIf { it.isNotEmpty() }?.also { addressSet.addAll(it) }
                if (addressSet.isNotEmpty()) {
                    // Only the HTTP DNS half is replaced; the local record is kept, and an empty
                    // result leaves the previous pair untouched.
                    memoryRecordPairPerHost[result.hostname] = AddressRecordPair(memoryRecordPairPerHost[result.hostname]?.localDnsRecord, AddressRecord(addressSet, System.currentTimeMillis()))
                    storage.save(memoryRecordPairPerHost)
                }
                GNetLog.debug("HttpDns","HttpDns resolve hostname:"+result.hostname+" success:"+if (addressSet.isEmpty()) "0" else "1")
                logToArgus("gnet_dns_resolve", mapOf("host" to result.hostname, "event" to "httpdns", "type" to "manual", "success" to if (addressSet.isNotEmpty()) "1" else "0"), if (result.error != null) mapOf("error" to result.error) else emptyMap())
            }
        }

        // Local lookups run one host after another in one task, and HTTP DNS runs as a separate
        // task, so both may update the map concurrently.
        InternalTaskScheduler.getInstance().execute { hostnames.forEach(::resolveSingleHostByLocalDns) }
        InternalTaskScheduler.getInstance().execute(::resolveMultiHostByHttpDns)
    }

    /**
     * With httpDnsTtlSeconds 60 and a 90-second-old HTTP record, the local record is used if it is
     * still within localDnsTtlSeconds; otherwise null is returned.
     */
    private fun select(pair: AddressRecordPair, hostname: String): Pair<Boolean, AddressRecord>? {
        val host = hosts.find { it.hostname == hostname } ?: throw AssertionError()
        val httpDnsRecord = pair.httpDnsRecord
        if (httpDnsRecord != null && !httpDnsRecord.expired(host.httpDnsTtlSeconds)) {
            return true to httpDnsRecord
        }
        val localDnsRecord = pair.localDnsRecord
        if (localDnsRecord != null && !localDnsRecord.expired(host.localDnsTtlSeconds)) {
            return false to localDnsRecord
        }
        return null
    }

    /**
     * For IPv4 or IPv6 only addresses of that family are compared; filter yields lists, so both
     * content and iteration order must match.
     */
    private fun match(record: AddressRecord, inFlightIPs: InFlightIPs): Boolean {
        return when(inFlightIPs.addressFamily) {
            Dns.AddressFamily.ADDRESS_FAMILY_IPV4 -> {
                record.ips.filter { ip -> Utilities.isIPv4(ip) } == inFlightIPs.ips.filter { ip -> Utilities.isIPv4(ip) }
            }
            Dns.AddressFamily.ADDRESS_FAMILY_IPV6 -> {
                record.ips.filter { ip -> Utilities.isIPv6(ip) } == inFlightIPs.ips.filter { ip -> Utilities.isIPv6(ip) }
            }
            else -> {
                inFlightIPs.ips == record.ips
            }
        }
    }

    /**
     * Both maps are merged into one JSON stat, where an offlineExtra key replaces a perfArgs key
     * with the same name; the event map gets perfArgs alone.
     */
    internal fun logToArgus(tag: String, perfArgs: Map<String, String>, offlineExtra: Map<String, String> = emptyMap()) {
        val jsonObject = JSONObject()
        perfArgs.forEach { (k, v) ->
            jsonObject.put(k, v)
        }
        offlineExtra.forEach { (k, v) ->
            jsonObject.put(k, v)
        }
        ArgusReporter.reportStat(tag, jsonObject.toString())
        ArgusReporter.reportEventMap(tag, perfArgs)
    }

}

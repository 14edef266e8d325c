/*
 * Holds the measurements of one network request as entries in a string-keyed map, with each typed
 * property reading and writing the map entry named after it. A runtime annotation on each
 * property's delegate field gives it a key and a bit mask of log subscribers. extract scans those
 * annotations by reflection, caches the key list per subscriber, and copies the matching non-null
 * entries into a new instance, so each log receives only its own subset. toString prints the whole
 * map.
 */
package com.ellenia.wp.argus.android.netmetrics

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KProperty

class NetworkMetrics(val jsonMap: MutableMap<String, Any?> = JsonMutableMap.empty()) {
    @delegate:MetricMeta(subscribers = Online or Offline, key = "url")
    var url: String? by jsonMap
    @delegate:MetricMeta(subscribers = Online or Offline, key = "traceId")
    var traceId: String? by jsonMap
    @delegate:MetricMeta(subscribers = Online or Offline, key = "su")
    var su: String? by jsonMap
    @delegate:MetricMeta(subscribers = Offline or Perf, key = "host")
    var host: String? by jsonMap
    @delegate:MetricMeta(subscribers = All, key = "method")
    var method: String? by jsonMap
    @delegate:MetricMeta(subscribers = Offline, key = "seq")
    var seq: Long? by jsonMap
    @delegate:MetricMeta(subscribers = Offline or Perf, key = "path")
    var path: String? by jsonMap
    @delegate:MetricMeta(subscribers = Online or Offline, key = "request")
    var request: String? by jsonMap
    @delegate:MetricMeta(subscribers = Online or Offline, key = "response")
    var response: String? by jsonMap
    @delegate:MetricMeta(subscribers = All, key = "code")
    var code: Int? by jsonMap
    @delegate:MetricMeta(subscribers = Offline or Perf, key = "success")
    var success: Boolean? by jsonMap
    @delegate:MetricMeta(subscribers = All, key = "error")
    var error: String? by jsonMap
    @delegate:MetricMeta(subscribers = Offline or Perf, key = "protocol")
    var protocol: String? by jsonMap
    @delegate:MetricMeta(subscribers = Offline or Perf, key = "netType")
    var netType: String? by jsonMap
    @delegate:MetricMeta(subscribers = Perf, key = "networkErrorType")
    var networkErrorType: Int? by jsonMap
    @delegate:MetricMeta(subscribers = Online or Offline, key = "trigger")
    var trigger: String? by jsonMap
    @delegate:MetricMeta(subscribers = All, key = "totalMs")
    var totalMs: Long? by jsonMap
    @delegate:MetricMeta(subscribers = Online or Offline, key = "startMs")
    var startMs: Long? by jsonMap

    @delegate:MetricMeta(subscribers = Offline, key = "dnsStartMs")
    var dnsStartMs: Long? by jsonMap
    @delegate:MetricMeta(subscribers = Offline or Perf, key = "dnsCostMs")
    var dnsCostMs: Long? by jsonMap

    @delegate:MetricMeta(subscribers = Offline, key = "tcpStartMs")
    var tcpStartMs: Long? by jsonMap
    @delegate:MetricMeta(subscribers = Offline or Perf, key = "tcpCostMs")
    var tcpCostMs: Long? by jsonMap

    @delegate:MetricMeta(subscribers = Offline, key = "tlsStartMs")
    var tlsStartMs: Long? by jsonMap
    @delegate:MetricMeta(subscribers = Offline or Perf, key = "tlsCostMs")
    var tlsCostMs: Long? by jsonMap

    @delegate:MetricMeta(subscribers = Offline or Perf, key = "reqCostMs")
    var reqCostMs: Long? by jsonMap
    @delegate:MetricMeta(subscribers = Offline or Perf, key = "respCostMs")
    var respCostMs: Long? by jsonMap

    @delegate:MetricMeta(subscribers = Offline or Perf, key = "reqBodyLen")
    var reqBodyLen: Long? by jsonMap
    @delegate:MetricMeta(subscribers = Offline or Perf, key = "respBodyLen")
    var respBodyLen: Long? by jsonMap

    @delegate:MetricMeta(subscribers = Offline or Perf, key = "gnet")
    var gnet: Int? by jsonMap
    @delegate:MetricMeta(subscribers = Offline or Perf, key = "ttfbMs")
    var ttfbMs: Long? by jsonMap

    /**
     * These two are plain fields outside jsonMap, so they appear neither in toString nor in the
     * copies extract returns, where they start as null.
     */
    var exception: IOException? = null
    var sslVersion: SslVersion? = null

    @delegate:MetricMeta(subscribers = Offline, key = "remoteEndPoint")
    var remoteEndPoint: String? by jsonMap

    @delegate:MetricMeta(subscribers = Offline, key = "extraInfo")
    var extraInfo: String? by jsonMap

    @delegate:MetricMeta(subscribers = Online or Offline, key = "netAvailable")
    var netAvailable: Boolean? by jsonMap

    companion object {
        /**
         * Each subscriber owns one bit: Online is 1, Offline 2, Perf 4, and All combines them into
         * 7.
         */
        private const val Online = 1 shl 0
        private const val Offline = 1 shl 1
        private const val Perf = 1 shl 2
        private const val All = Online or Offline or Perf

        /**
         * Maps each subscriber to the map keys it receives; extract fills it lazily and all
         * instances share it.
         */
        private val subscriberToMetas = ConcurrentHashMap<Subscriber, List<String>>()
    }

    /**
     * RUNTIME retention lets the reflection in extract see the annotation, and the FIELD target
     * matches the delegate fields it is placed on.
     */
    @Target(AnnotationTarget.FIELD)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class MetricMeta(val subscribers: Int = All, val key: String)
    /**
     * The value is the subscriber's single bit, tested against each annotation's mask.
     */
    enum class Subscriber(val value: Int) {
        ONLINE_LOG(Online),
        OFFLINE_LOG(Offline),
        PERF_LOG(Perf);
    }

    /**
     * Returns a new NetworkMetrics holding only the entries this subscriber is registered for.
     * Keys whose value is missing or null are left out, and the receiver is not modified.
     */
    fun extract(subscriber: Subscriber): NetworkMetrics {
        val result = JsonMutableMap.empty<String, Any?>()
        // The keys each subscriber receives are resolved once from the field annotations and cached
        val cachedMetas = subscriberToMetas[subscriber] ?: run {
            // Only annotated fields count, so exception and sslVersion are never included.
            val metas = this::class.java.declaredFields.filter { it.isAnnotationPresent(MetricMeta::class.java) }
                .map { it.annotations.single { annotation -> annotation is MetricMeta } as MetricMeta }
            // A field is kept when its mask shares a bit with the subscriber. For example, host
            // has 2 or 4 = 6, so PERF_LOG (4) gives 6 and 4 = 4 and keeps it, while ONLINE_LOG (1)
            // gives 0 and drops it.
            val keys = metas.filter { it.subscribers and subscriber.value != 0 }.map { it.key }
            // Two first calls running at once may both compute and store the list. They store the
            // same keys, so the later put only replaces an equal list.
            subscriberToMetas[subscriber] = keys
            return@run keys
        }
        cachedMetas.forEach { key ->
            jsonMap[key]?.let {
                result[key] = it
            }
        }
        return NetworkMetrics(result)
    }

    override fun toString(): String {
        return jsonMap.toString()
    }

    /**
     * Each overload stores a non-null value under the property name and ignores null, leaving any
     * earlier entry in place.
     */
    private operator fun JsonMutableMap.setValue(
        networkMetrics: NetworkMetrics, property: KProperty<*>, value: Boolean?
    ) {
        value?.let { this[property.name] = it }
    }

    private operator fun JsonMutableMap.setValue(
        networkMetrics: NetworkMetrics, property: KProperty<*>, value: Int?
    ) {
        value?.let { this[property.name] = it }
    }

    private operator fun JsonMutableMap.setValue(
        networkMetrics: NetworkMetrics, property: KProperty<*>, value: String?
    ) {
        value?.let { this[property.name] = it }
    }

    private operator fun JsonMutableMap.setValue(
        networkMetrics: NetworkMetrics, property: KProperty<*>, value: Long?
    ) {
        value?.let { this[property.name] = it }
    }

    /**
     * Only these two properties are assigned; every other entry in jsonMap keeps its value.
     */
    fun reset() {
        totalMs = null
        netType = null
    }
}

/*
 * Times each phase of one OkHttp call and fills the NetworkMetrics object attached to the request,
 * then records it when the call ends or fails. OkHttp calls the overrides in event order.
 * onCallStart takes the metrics from the request tag and stamps the start time, sequence number
 * and method. The DNS, connect, TLS, request and response callbacks each keep a monotonic nanoTime
 * start and later store the elapsed milliseconds through untilNow, while the wall-clock starts go
 * into metrics. The timing fields are per-call state, so each call needs its own instance.
 */
package com.ellenia.wp.argus.android.hook.okhttp

import android.os.Build
import com.ellenia.wp.argus.android.ArgusPlugins
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.argus.android.netmetrics.NetworkMetrics
import com.ellenia.wp.argus.android.netmetrics.SslVersion
import com.ellenia.wp.argus.android.online.auto.NetConnectionReceiver
import com.ellenia.wp.argus.android.online.auto.NetworkType
import com.ellenia.wp.argus.android.performance.NetworkErrorType
import com.ellenia.wp.argus.android.schedule.GlobalTaskScheduler
import com.ellenia.wp.argus.android.utilities.ArgusUtilities
import com.ellenia.wp.argus.android.utilities.FilterNetWorkBody
import com.ellenia.wp.argus.common.InternalLog
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed
import java.io.IOException
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.TlsVersion
import okio.Buffer

/**
 * The delegate goes to DelegateEventListener. Each start field is overwritten by its event, so
 * when onConnectStart runs again for a new attempt, tcpCostMs measures only the latest attempt.
 */
class NetMetricsEventListener(delegate: EventListener?) : DelegateEventListener(delegate) {
    companion object {
        private const val TAG = "NetMetricsEventListener"

        /**
         * Shared by all instances and threads. getAndIncrement hands each call that has metrics a
         * distinct, rising seq that starts at 1.
         */
        private val netSequenceNum = AtomicLong(1)
    }

    /**
     * Stays null when the request carries no NetworkMetrics tag, which turns every later metrics?.
     * update into a no-op.
     */
    private var metrics: NetworkMetrics? = null

    //★阶段耗时埋点记录★★★★★★★★★★★
    private var callStartNanoTime = 0L//call开始时间
    /**
     * These nanoTime values only mean something as differences; the matching wall-clock *StartMs
     * values are written into metrics.
     */
    private var dnsStartNanoTime = 0L//dns开始时间
    private var tcpStartNanoTime = 0L//tcp开始时间
    private var tlsStartNanoTime = 0L//tls开始时间
    private var requestStartNanoTime = 0L//request开始时间
    private var responseStartNanoTime = 0L//response开始时间

    override fun onCallStart(call: Call) {
        callStartNanoTime = System.nanoTime()
        val request = call.request()
        metrics = request.getMetrics()
        // Without metrics the call gets no sequence number, and every later callback changes
        // nothing.
        if (metrics == null) {
            InternalLog.e(TAG, "fail to preset metric")
            return
        }
        metrics?.startMs = System.currentTimeMillis()
        metrics?.seq = netSequenceNum.getAndIncrement()
        metrics?.method = request.method
    }

    override fun onDnsStart(call: Call, domainName: String) {
        dnsStartNanoTime = System.nanoTime()
        metrics?.dnsStartMs = System.currentTimeMillis()
    }

    override fun onDnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        // Example: a start of 1_000_000_000 ns with now at 1_250_400_000 ns gives 250 ms, because
        // toMillis truncates.
        metrics?.dnsCostMs = untilNow(dnsStartNanoTime)
    }

    override fun onConnectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        tcpStartNanoTime = System.nanoTime()
        metrics?.tcpStartMs = System.currentTimeMillis()
    }

    override fun onConnectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        metrics?.tcpCostMs = untilNow(tcpStartNanoTime)
    }

    override fun onConnectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        // On a failed attempt the TCP cost still covers the time spent on that attempt.
        metrics?.tcpCostMs = untilNow(tcpStartNanoTime)
    }

    /**
     * Records only when metrics.response is non-null. This listener never sets response; it only
     * clears it in onCallFailed.
     */
    override fun onCallEnd(call: Call) {
        metrics?.totalMs = untilNow(callStartNanoTime)
        if (metrics?.response != null) {
            metrics?.record()
        }
    }

    override fun onCallFailed(call: Call, ioe: IOException) {
        metrics?.totalMs = untilNow(callStartNanoTime)
        // The plugin hook gets the first chance. If it returns a NetworkMetrics, that object is
        // recorded at the default INFO level and the default failure handling below is skipped. A
        // null return falls through to that handling.
        val preCallFailed = ArgusPlugins.onPreCallFailed
        var isConsume = false
        if (metrics != null && preCallFailed != null) {
            val newMetrics = preCallFailed.invoke(metrics!!, ioe)
            if (newMetrics != null) {
                newMetrics.record()
                isConsume = true
            }
        }
        // Default failure path: response is cleared, code becomes 0, the error type comes from the
        // exception, and the message is used, or an empty string if it is null. The result is
        // recorded at ERROR.
        if (!isConsume) {
            if (metrics?.response != null) {
                metrics?.response = null
            }
            metrics?.code = 0
            metrics?.success = false
            metrics?.networkErrorType = NetworkErrorType.fromException(ioe).value
            metrics?.error = ioe.message ?: ""
            metrics?.record(Level.ERROR)
        }
    }

    override fun onSecureConnectStart(call: Call) {
        tlsStartNanoTime = System.nanoTime()
        metrics?.tlsStartMs = System.currentTimeMillis()
    }

    override fun onSecureConnectEnd(call: Call, handshake: Handshake?) {
        metrics?.tlsCostMs = untilNow(tlsStartNanoTime)
        // A null handshake or any TLS version not listed here maps to UNKNOWN.
        metrics?.sslVersion = when (handshake?.tlsVersion()) {
            TlsVersion.SSL_3_0 -> SslVersion.SSL_3_0
            TlsVersion.TLS_1_0 -> SslVersion.TLS_1_0
            TlsVersion.TLS_1_1 -> SslVersion.TLS_1_1
            TlsVersion.TLS_1_2 -> SslVersion.TLS_1_2
            TlsVersion.TLS_1_3 -> SslVersion.TLS_1_3
            else -> SslVersion.UNKNOWN
        }
    }

    override fun onConnectionAcquired(call: Call, connection: Connection) {
        // The protocol is set before the address lookup, so it survives the early return when the
        // lookup yields null.
        metrics?.protocol = connection.protocol().toString()
        // A null address leaves netType and remoteEndPoint unset; record later fills an empty
        // netType with the current network type.
        val inetAddress = getInetAddressInScheduler(connection.socket()) ?: return
        when (inetAddress) {
            is Inet4Address -> {
                metrics?.netType = NetConnectionReceiver.currentNetworkType.text
            }
            is Inet6Address -> {
                // For an IPv6 peer, the current network type text is reused with "v4" replaced by
                // "v6". Text without "v4" stays unchanged.
                metrics?.netType =
                    NetConnectionReceiver.currentNetworkType.text.replace("v4", "v6")
            }
            else -> {
                metrics?.netType = NetworkType.TYPE_UNKNOWN.text
            }
        }
        val remoteHostAddress = PrivacyInterfaceReplacerHookSeed.getHostAddress(inetAddress)
        // The value has the form host address, colon, port, with the port read from
        // connection.socket().
        metrics?.remoteEndPoint = if (remoteHostAddress == null) {
            "socket unconnected"
        } else {
            "$remoteHostAddress:${connection.socket()?.port}"
        }
    }

    override fun onRequestHeadersStart(call: Call) {
        // Timing starts at header writing, so reqCostMs covers the headers plus the body.
        requestStartNanoTime = System.nanoTime()
    }

    override fun onRequestBodyEnd(call: Call, byteCount: Long) {
        metrics?.reqCostMs = untilNow(requestStartNanoTime)
        // A null url skips body capture. The filter then decides whether to store the body text or
        // a note naming the content type.
        if (metrics?.url != null) {
            if (FilterNetWorkBody.isCollectRequestBody(call.request())) {
                try {
                    call.request().body?.let {
                        metrics?.request = string(it)
                    }
                } catch (e: Exception) {
                    // If the body cannot be read, the request field keeps its previous value.
                    InternalLog.e(TAG, "get request body string failed", e)
                }
            } else {
                val contentType = call.request().body?.contentType()
                val msg = "request contentType = $contentType no record"
                InternalLog.d(TAG, msg)
                metrics?.request = msg
            }
        } else {
            InternalLog.d(TAG, "hit no tracking url rules when onRequestBodyEnd")
        }
        // reqBodyLen is set whether or not the url was present.
        metrics?.reqBodyLen = byteCount
    }

    override fun onResponseHeadersStart(call: Call) {
        responseStartNanoTime = System.nanoTime()
        // ttfbMs runs from call start to the first response header.
        metrics?.ttfbMs = untilNow(callStartNanoTime)
    }

    override fun onResponseHeadersEnd(call: Call, response: Response) {
        // If the call later fails, onCallFailed overwrites code and success.
        metrics?.code = response.code
        metrics?.success = response.isSuccessful
    }

    override fun onResponseBodyEnd(call: Call, byteCount: Long) {
        // respCostMs runs from the start of the response headers to the end of the body.
        metrics?.respCostMs = untilNow(responseStartNanoTime)
        metrics?.respBodyLen = byteCount
    }

    private fun untilNow(nanoTime: Long): Long {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTime)
    }

    private fun string(request: RequestBody): String {
        val contentLength = request.contentLength()
        // Bodies over 12288 bytes are replaced by a note. A length of -1 (unknown) or 0 gives
        // "Unknown". Otherwise the body is written into a Buffer and decoded with a BOM-aware
        // charset.
        if (contentLength > TRACK_BODY_MAX_LENGTH) {
            return "Request body size exceed limit:$TRACK_BODY_MAX_LENGTH"
        }
        if (contentLength <= 0) {
            return "Unknown"
        }
        val buffer = Buffer()
        request.writeTo(buffer)
        return buffer.readString(ArgusUtilities.bomAwareCharset(buffer, charset(request)))
    }

    // Charset from the body's content type, UTF-8 when no content type is set
    private fun charset(request: RequestBody): Charset {
        val type = request.contentType()
        return if (type != null) {
            // charset(UTF_8) returns UTF-8 when the type has no charset parameter.
            type.charset(ArgusUtilities.UTF_8)!!
        } else {
            ArgusUtilities.UTF_8
        }
    }

    private fun getInetAddress(socket: Socket): InetAddress? {
        var inetAddress: InetAddress? = null
        try {
            inetAddress = socket.inetAddress
        } catch (e: Throwable) {
            InternalLog.e(TAG, "fail to get inetAddress", e)
        }
        return inetAddress
    }

    private fun getInetAddressInScheduler(socket: Socket): InetAddress? {
        var inetAddress: InetAddress? = null
        // On API 23 and below, the address is read on GlobalTaskScheduler with a wait of at most
        // 200 ms. A timeout or any exception yields null.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            try {
                inetAddress = GlobalTaskScheduler.scheduleSingleBlock {
                    getInetAddress(socket)
                }.get(200, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                InternalLog.w(TAG, "fail to scheduleSingleBlock", e)
            }
        } else {
            inetAddress = getInetAddress(socket)
        }
        return inetAddress
    }
}

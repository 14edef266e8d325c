/*
 * Wraps an optional OkHttp EventListener so that each call-lifecycle event is first offered to a
 * protected hook, then passed to the wrapped listener, then written to the internal debug log with
 * the request URL. Subclasses change behavior by overriding the no-op on-prefixed hooks rather
 * than the event methods, since most event methods are final and keep the hook, delegate, log
 * order fixed. No state is kept between events; the only field is the delegate, fixed at
 * construction. A null delegate means events reach only the hook and the log.
 */
package com.ellenia.wp.argus.android.hook.okhttp

import com.ellenia.wp.argus.common.InternalLog
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * The delegate may be null; every forward uses a safe call, so with null each event runs only its
 * hook and its log line.
 */
open class DelegateEventListener(private val delegate: EventListener?) : EventListener() {

    /**
     * Every event method follows the same order: hook, then delegate, then log. If a hook throws,
     * the delegate never sees the event and nothing is logged for it, so an exception from a hook
     * stops the event there.
     */
    final override fun callStart(call: Call) {
        onCallStart(call)
        delegate?.callStart(call)
        // The URL is read from call.request() at log time rather than from any event argument, so
        // every log line for one Call shows that Call's request URL.
        InternalLog.d(TAG, "callStart, url:${call.request().url}")
    }

    final override fun dnsStart(call: Call, domainName: String) {
        onDnsStart(call, domainName)
        delegate?.dnsStart(call, domainName)
        InternalLog.d(TAG, "dnsStart, url:${call.request().url}")
    }

    final override fun dnsEnd(
        call: Call,
        domainName: String,
        inetAddressList: List<InetAddress>
    ) {
        // The domain name and resolved address list go unchanged to both hook and delegate; the
        // log line records only the URL, not the addresses.
        onDnsEnd(call, domainName, inetAddressList)
        delegate?.dnsEnd(call, domainName, inetAddressList)
        InternalLog.d(TAG, "dnsEnd, url:${call.request().url}")
    }

    final override fun connectStart(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy
    ) {
        onConnectStart(call, inetSocketAddress, proxy)
        delegate?.connectStart(call, inetSocketAddress, proxy)
        InternalLog.d(TAG, "connectStart, url:${call.request().url}")
    }

    final override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        onConnectEnd(call, inetSocketAddress, proxy, protocol)
        delegate?.connectEnd(call, inetSocketAddress, proxy, protocol)
        InternalLog.d(TAG, "connectEnd, url:${call.request().url}")
    }

    final override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        onConnectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        delegate?.connectFailed(
            call,
            inetSocketAddress,
            proxy,
            protocol,
            ioe
        )
        // The log adds ioe.message; an exception without a message shows as the text null through
        // string interpolation.
        InternalLog.d(TAG, "connectFailed, url:${call.request().url}, error:${ioe.message}")
    }

    final override fun callEnd(call: Call) {
        onCallEnd(call)
        delegate?.callEnd(call)
        InternalLog.d(TAG, "callEnd, url:${call.request().url}")
    }

    final override fun callFailed(call: Call, ioe: IOException) {
        onCallFailed(call, ioe)
        delegate?.callFailed(call, ioe)
        // As with connectFailed, the exception message is logged, and a null message appears as
        // null.
        InternalLog.d(TAG, "callFailed, url:${call.request().url}, error:${ioe.message}")
    }

    final override fun secureConnectStart(call: Call) {
        onSecureConnectStart(call)
        delegate?.secureConnectStart(call)
        InternalLog.d(TAG, "secureConnectStart, url:${call.request().url}")
    }

    final override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        // The handshake is nullable and is forwarded as is, so hook overrides must accept null.
        onSecureConnectEnd(call, handshake)
        delegate?.secureConnectEnd(call, handshake)
        InternalLog.d(TAG, "secureConnectEnd, url:${call.request().url}")
    }

    final override fun connectionAcquired(call: Call, connection: Connection) {
        onConnectionAcquired(call, connection)
        delegate?.connectionAcquired(call, connection)
        // Besides the URL, this log line records connection.protocol(), the protocol in use on the
        // acquired connection.
        InternalLog.d(
            TAG,
            "connectionAcquired, url:${call.request().url}, protocol:${connection.protocol()}",
        )
    }

    final override fun connectionReleased(call: Call, connection: Connection) {
        onConnectionReleased(call, connection)
        delegate?.connectionReleased(call, connection)
        InternalLog.d(TAG, "connectionReleased, url:${call.request().url}")
    }

    final override fun requestHeadersStart(call: Call) {
        onRequestHeadersStart(call)
        delegate?.requestHeadersStart(call)
        InternalLog.d(TAG, "requestHeadersStart, url:${call.request().url}")
    }

    final override fun requestHeadersEnd(call: Call, request: Request) {
        // The request argument is the one OkHttp reports for the headers it wrote, which may
        // differ from call.request() that the log line reads; the hook and delegate get the
        // argument, the log gets the original.
        onRequestHeadersEnd(call, request)
        delegate?.requestHeadersEnd(call, request)
        InternalLog.d(TAG, "requestHeadersEnd, url:${call.request().url}")
    }

    final override fun requestBodyStart(call: Call) {
        onRequestBodyStart(call)
        delegate?.requestBodyStart(call)
        InternalLog.d(TAG, "requestBodyStart, url:${call.request().url}")
    }

    final override fun requestBodyEnd(call: Call, byteCount: Long) {
        // byteCount is forwarded unchanged but left out of the log, so body sizes are visible only
        // to the hook and the delegate.
        onRequestBodyEnd(call, byteCount)
        delegate?.requestBodyEnd(call, byteCount)
        InternalLog.d(TAG, "requestBodyEnd, url:${call.request().url}")
    }

    final override fun responseHeadersStart(call: Call) {
        onResponseHeadersStart(call)
        delegate?.responseHeadersStart(call)
        InternalLog.d(TAG, "responseHeadersStart, url:${call.request().url}")
    }

    final override fun responseHeadersEnd(call: Call, response: Response) {
        onResponseHeadersEnd(call, response)
        delegate?.responseHeadersEnd(call, response)
        InternalLog.d(TAG, "responseHeadersEnd, url:${call.request().url}")
    }

    final override fun responseBodyStart(call: Call) {
        onResponseBodyStart(call)
        delegate?.responseBodyStart(call)
        InternalLog.d(TAG, "responseBodyStart, url:${call.request().url}")
    }

    final override fun responseBodyEnd(call: Call, byteCount: Long) {
        onResponseBodyEnd(call, byteCount)
        delegate?.responseBodyEnd(call, byteCount)
        InternalLog.d(TAG, "responseBodyEnd, url:${call.request().url}")
    }

    /**
     * Unlike the events above, the proxy-selection, cancellation and cache methods are declared
     * open rather than final, so a subclass may replace one outright; doing so without calling
     * super drops that event's hook, its forward to the delegate and its log line.
     */
    open fun proxySelectStart(call: Call, url: HttpUrl) {
        onProxySelectStart(call, url)
        delegate?.proxySelectStart(call, url)
        InternalLog.d(TAG, "proxySelectStart, url:${call.request().url}")
    }

    open fun proxySelectEnd(call: Call, url: HttpUrl, proxies: List<Proxy>) {
        onProxySelectEnd(call, url, proxies)
        delegate?.proxySelectEnd(call, url, proxies)
        InternalLog.d(TAG, "proxySelectEnd, url:${call.request().url}")
    }

    /**
     * requestFailed and responseFailed are overrides left open, so the same caution applies: an
     * override that skips super stops both forwarding and logging. Their log lines omit the
     * exception message, unlike connectFailed and callFailed.
     */
    override fun requestFailed(call: Call, ioe: IOException) {
        onRequestFailed(call, ioe)
        delegate?.requestFailed(call, ioe)
        InternalLog.d(TAG, "requestFailed, url:${call.request().url}")
    }

    override fun responseFailed(call: Call, ioe: IOException) {
        onResponseFailed(call, ioe)
        delegate?.responseFailed(call, ioe)
        InternalLog.d(TAG, "responseFailed, url:${call.request().url}")
    }

    open fun canceled(call: Call) {
        onCanceled(call)
        delegate?.canceled(call)
        InternalLog.d(TAG, "canceled, url:${call.request().url}")
    }

    open fun cacheHit(call: Call, response: Response) {
        // The response is passed to the hook and the delegate without being read here; only the
        // URL reaches the log.
        onCacheHit(call, response)
        delegate?.cacheHit(call, response)
        InternalLog.d(TAG, "cacheHit, url:${call.request().url}")
    }

    open fun cacheMiss(call: Call) {
        onCacheMiss(call)
        delegate?.cacheMiss(call)
        InternalLog.d(TAG, "cacheMiss, url:${call.request().url}")
    }

    open fun cacheConditionalHit(call: Call, cachedResponse: Response) {
        onCacheConditionalHit(call, cachedResponse)
        delegate?.cacheConditionalHit(call, cachedResponse)
        InternalLog.d(TAG, "cacheConditionalHit, url:${call.request().url}")
    }

    open fun satisfactionFailure(call: Call, response: Response) {
        // The response is forwarded untouched; neither this method nor its default hook reads it.
        onSatisfactionFailure(call, response)
        delegate?.satisfactionFailure(call, response)
        InternalLog.d(TAG, "satisfactionFailure, url:${call.request().url}")
    }

    /**
     * Every on-prefixed hook below has an empty body, so a subclass overrides only the events it
     * needs and the rest cost nothing. Each hook runs on the thread that delivered the event,
     * before the delegate is called.
     */
    protected open fun onCacheConditionalHit(call: Call, cachedResponse: Response) {
    }

    protected open fun onCacheHit(call: Call, response: Response) {
    }

    protected open fun onCacheMiss(call: Call) {
    }

    protected open fun onCallEnd(call: Call) {
    }

    protected open fun onCallFailed(call: Call, ioe: IOException) {
    }

    protected open fun onCallStart(call: Call) {
    }

    protected open fun onCanceled(call: Call) {
    }

    /**
     * Hook parameters mirror the matching event method exactly, including the nullable protocol,
     * so overrides must accept null.
     */
    protected open fun onConnectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
    }

    protected open fun onConnectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
    }

    protected open fun onConnectStart(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy
    ) {
    }

    protected open fun onConnectionAcquired(call: Call, connection: Connection) {
    }

    protected open fun onConnectionReleased(call: Call, connection: Connection) {
    }

    protected open fun onDnsEnd(
        call: Call,
        domainName: String,
        inetAddressList: List<InetAddress>
    ) {
    }

    protected open fun onDnsStart(call: Call, domainName: String) {
    }

    protected open fun onProxySelectEnd(call: Call, url: HttpUrl, proxies: List<Proxy>) {
    }

    protected open fun onProxySelectStart(call: Call, url: HttpUrl) {
    }

    protected open fun onRequestBodyEnd(call: Call, byteCount: Long) {
    }

    protected open fun onRequestBodyStart(call: Call) {
    }

    protected open fun onRequestFailed(call: Call, ioe: IOException) {
    }

    protected open fun onRequestHeadersEnd(call: Call, request: Request) {
    }

    protected open fun onRequestHeadersStart(call: Call) {
    }

    protected open fun onResponseBodyEnd(call: Call, byteCount: Long) {
    }

    protected open fun onResponseBodyStart(call: Call) {
    }

    protected open fun onResponseFailed(call: Call, ioe: IOException) {
    }

    protected open fun onResponseHeadersEnd(call: Call, response: Response) {
    }

    protected open fun onResponseHeadersStart(call: Call) {
    }

    protected open fun onSatisfactionFailure(call: Call, response: Response) {
    }

    protected open fun onSecureConnectEnd(call: Call, handshake: Handshake?) {
    }

    protected open fun onSecureConnectStart(call: Call) {
    }

    companion object {
        /**
         * TAG labels every log line from this class and from any subclass, because the log calls
         * live only in these event methods and subclasses reach them through the fixed forwarding
         * path.
         */
        private const val TAG = "DelegateEventListener"
    }
}

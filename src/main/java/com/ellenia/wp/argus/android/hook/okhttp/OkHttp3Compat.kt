package com.ellenia.wp.argus.android.hook.okhttp

import java.net.Proxy
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

// The hooks read OkHttp's request and response parts as properties; OkHttp 3.14 has them as
// methods.
internal val Request.url: HttpUrl get() = url()
internal val Request.method: String get() = method()
internal val Request.body: RequestBody? get() = body()
internal val Response.code: Int get() = code()

// OkHttp 3.14 has no proxy-select, cancel or cache events; a wrapped DelegateEventListener still
// gets them when they are passed down the chain.
internal fun EventListener.proxySelectStart(call: Call, url: HttpUrl) {
    (this as? DelegateEventListener)?.proxySelectStart(call, url)
}

internal fun EventListener.proxySelectEnd(call: Call, url: HttpUrl, proxies: List<Proxy>) {
    (this as? DelegateEventListener)?.proxySelectEnd(call, url, proxies)
}

internal fun EventListener.canceled(call: Call) {
    (this as? DelegateEventListener)?.canceled(call)
}

internal fun EventListener.cacheHit(call: Call, response: Response) {
    (this as? DelegateEventListener)?.cacheHit(call, response)
}

internal fun EventListener.cacheMiss(call: Call) {
    (this as? DelegateEventListener)?.cacheMiss(call)
}

internal fun EventListener.cacheConditionalHit(call: Call, cachedResponse: Response) {
    (this as? DelegateEventListener)?.cacheConditionalHit(call, cachedResponse)
}

internal fun EventListener.satisfactionFailure(call: Call, response: Response) {
    (this as? DelegateEventListener)?.satisfactionFailure(call, response)
}

/*
 * Adapts a GNet call, either a queued AsyncCall or a direct GNetRawCall, to CallWrapper so a
 * dispatcher can read its priority, URL and parameters and later run or cancel it. Every getter
 * reads the request from whichever wrapped call is non-null. After release drops the references,
 * the getters return null, 0 or an empty map.
 */
package com.bellarix.lib_okhttp_optimize.dispatcher.call

import com.bellarix.lib_okhttp_optimize.dispatcher.DispatcherManager
import com.bellarix.lib_okhttp_optimize.dispatcher.priority.Priority
import com.bellarix.lib_okhttp_optimize.dispatcher.priority.PriorityTag
import gnet.android.Dispatcher
import gnet.android.GNetRawCall
import gnet.android.RawRequest
import gnet.android.http.MediaType
import gnet.android.retrofit2.Invocation
import okio.Buffer
import java.lang.reflect.Method
import java.nio.charset.Charset

class GNetCallWrapper(
    private var dispatcher: Dispatcher?,
    private var asyncCall: GNetRawCall.AsyncCall?, private var realCall: GNetRawCall?
) : CallWrapper() {
    override fun getTag(): PriorityTag? {
        return getRequest()?.tag(PriorityTag::class.java)
    }

    private fun getRequest(): RawRequest? {
        // asyncCall wins when both are set. With both null, every getter falls back to its empty
        // result.
        return asyncCall?.request() ?: realCall?.request()
    }

    override fun getUrl(): String? {
        return getRequest()?.url?.toString()
    }

    private fun getPriorityAnno(method: Method?): Priority? {
        if (method == null) {
            return null
        }
        for (annotation in (method?.annotations
            ?: return null)) {
            if (annotation is Priority) {
                return annotation
            }
        }
        return null
    }

    override fun getPriority(): Int {
        // The Invocation tag carries the interface method the call was built from. Its @Priority
        // value is used, and 0 when the tag, method or annotation is missing.
        val priority =
            getPriorityAnno((getRequest()?.tag(Invocation::class.java) as? Invocation)?.method())
        return priority?.value ?: 0
    }

    override fun parseRequest(): Map<String, String> {
        val request = getRequest()
        val map = HashMap<String, String>()
        if (request == null) {
            return map
        }
        try {
            val httpUrl = request.url
            val path = httpUrl.uri().getPath() ?: ""
            // The path is stored first, so a query or JSON parameter with this same name
            // overwrites it.
            map["xl_request_path"] = path
            if (request.method == "GET") {
                for (param in httpUrl.queryParameterNames()) {
                    map[param] = httpUrl.queryParameter(param) ?: ""
                }
            } else if (request.method == "POST") {
                val body = request.newBuilder().build().body
                val contentType: MediaType? = body?.contentType()
                // Only bodies whose content type text contains application/json are read. Other
                // POST bodies, and methods other than GET and POST, yield just the path entry.
                val isJson = contentType?.toString()?.contains("application/json") ?: false
                if (isJson && body != null) {
                    val buffer = Buffer()
                    body.writeTo(buffer)
                    val charset =
                        contentType?.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8")
                    val body1 = buffer.readString(charset)
                    // Gson parses into a Map whose values are stringified. For example, {"page":1}
                    // gives page -> "1.0", since Gson reads untyped numbers as doubles.
                    val param = DispatcherManager.GSON.fromJson(body1, Map::class.java)
                    if (param != null && param.isNotEmpty()) {
                        for (key in param.keys) {
                            map[key?.toString() ?: ""] = param[key]?.toString() ?: ""
                        }
                    }
                }
            }
        } catch (eq: Throwable) {
            // Any parse or I/O failure is printed, and the entries gathered before it are still
            // returned.
            eq.printStackTrace()
        }
        return map
    }

    override fun dispatch() {
        // Enqueuing happens only when an AsyncCall was wrapped. A call tagged as sync also wakes
        // the thread waiting in await.
        asyncCall?.let { dispatcher?.enqueue(it) }
        if (isSyncCall()) {
            unLock()
        }
    }

    override fun cancel() {
        asyncCall?.get()?.cancel()
        realCall?.cancel()
    }

    override fun release() {
        // Clearing the references lets the wrapper outlive the call without holding it. Later
        // dispatch or cancel calls become no-ops.
        dispatcher = null
        asyncCall = null
        realCall = null
    }
}

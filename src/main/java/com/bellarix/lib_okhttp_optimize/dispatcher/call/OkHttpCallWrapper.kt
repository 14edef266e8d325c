/*
 * Adapts an OkHttp RealCall or its queued AsyncCall to CallWrapper, mirroring the GNet variant.
 * Getters read from the request of whichever call is non-null, with the async one preferred.
 * dispatch passes the async call to the stored okhttp3 Dispatcher through xlDispatch and wakes a
 * sync caller blocked in await. cancel stops the underlying call, and release nulls all three
 * references.
 */
package com.bellarix.lib_okhttp_optimize.dispatcher.call

import com.bellarix.lib_okhttp_optimize.dispatcher.DispatcherManager
import com.bellarix.lib_okhttp_optimize.dispatcher.priority.Priority
import com.bellarix.lib_okhttp_optimize.dispatcher.priority.PriorityTag
import okhttp3.Dispatcher
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.internal.connection.RealCall
import okio.Buffer
import retrofit2.Invocation
import java.lang.reflect.Method
import java.nio.charset.Charset

class OkHttpCallWrapper(
    private var dispatcher: Dispatcher?,
    private var asyncCall: RealCall.AsyncCall?,
    private var realCall: RealCall?
) : CallWrapper() {
    private fun getRequest(): Request? {
        // AsyncCall exposes request as a property, whereas RealCall exposes it as a function.
        return asyncCall?.request ?: realCall?.request()
    }

    override fun getTag(): PriorityTag? {
        return getRequest()?.tag(PriorityTag::class.java)
    }

    override fun getUrl(): String? {
        return getRequest()?.url?.toString()
    }

    private fun getPriorityAnno(method: Method?): Priority? {
        if (method == null) {
            return null
        }
        // Scans the method's annotations in order and keeps the first Priority found. null means
        // the method is unannotated.
        var priority: Priority? = null
        method.annotations.let {
            var i = 0
            while (i < it.size) {
                val annotation = it[i]
                if (annotation is Priority) {
                    priority = annotation
                    break
                }
                i++
            }
        }
        return priority
    }

    override fun getPriority(): Int {
        val priority =
            getPriorityAnno((getRequest()?.tag(Invocation::class.java) as? Invocation)?.method())
        // Calls without a Retrofit Invocation tag, or without @Priority on the method, get
        // priority 0.
        return priority?.value ?: 0
    }

    /**
     * 这个方法是为了得到url的路径以及请求携带的参数
     * 如果这个请求是GET请求，可以直接拿query，如http://host.example?param1=value1,param1与value1就可以拿到
     * 如果这个请求是POST请求，这里只解析json格式的body中的参数
     */
    override fun parseRequest(): Map<String, String>? {
        val request = getRequest()
        val map = HashMap<String, String>()
        if (request == null) {
            return map
        }
        try {
            val httpUrl = request.url
            val path = httpUrl.toUri().getPath() ?: ""
            // Stored before any parameters, so a GET query or JSON key with the same name replaces
            // the path value.
            map.put("xl_request_path", path)
            if (request.method == "GET") {
                for (param in httpUrl.queryParameterNames) {
                    // A query name repeated in the URL contributes only the value returned by
                    // queryParameter. A value-less name maps to an empty string.
                    map.put(param, httpUrl.queryParameter(param) ?: "")
                }
            } else if (request.method == "POST") {
                val body = request.newBuilder().build().body
                val contentType: MediaType? = body?.contentType()
                val isJson = contentType?.toString()?.contains("application/json") ?: false
                if (isJson && body != null) {
                    val buffer = Buffer()
                    // The body is written into an in-memory buffer and decoded with the content
                    // type's charset, or UTF-8 when none is declared.
                    body.writeTo(buffer)
                    val charset = contentType?.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8")
                    val body1 = buffer.readString(charset)
                    val param = DispatcherManager.GSON.fromJson(body1, Map::class.java)
                    if (param != null && param.isNotEmpty()) {
                        for (key in param.keys) {
                            // Null keys and values become empty strings. Non-string JSON values
                            // are stored via toString, so {"ids":[1,2]} yields ids -> "[1.0,
                            // 2.0]".
                            map.put(key?.toString() ?: "", param[key]?.toString() ?: "")
                        }
                    }
                }
            }
        } catch (eq: Throwable) {
            // A malformed body or write failure is only printed, and the map built so far is
            // returned.
            eq.printStackTrace()
        }
        return map
    }

    override fun dispatch() {
        // Nothing is handed to the dispatcher when only a RealCall is wrapped. In that case only
        // the unlock below can apply.
        asyncCall?.let { dispatcher?.xlDispatch(it) }
        if (isSyncCall()) {
            unLock()
        }
    }

    override fun cancel() {
        // AsyncCall.call is the RealCall it belongs to, so cancelling it stops the queued request.
        asyncCall?.call?.cancel()
        realCall?.cancel()
    }

    override fun release() {
        // After this, getRequest returns null and dispatch and cancel do nothing.
        dispatcher = null
        asyncCall = null
        realCall = null
    }
}

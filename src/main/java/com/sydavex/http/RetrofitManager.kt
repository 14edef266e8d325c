package com.sydavex.http

import android.content.Context
import com.google.gson.Gson
import com.sydavex.http.vo.HttpConfig
import com.sydavex.http.util.createGNetClient
import gnet.android.Callback
import gnet.android.GNet
import gnet.android.GNetClient
import gnet.android.Interceptor
import gnet.android.RawCall
import gnet.android.RawRequest
import gnet.android.RawResponse
import gnet.android.http.Header
import gnet.android.http.MediaType
import gnet.android.http.RequestBody
import okio.Buffer
import okio.Timeout
import retrofit2.Converter
import retrofit2.Invocation
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's HTTP stack: one Retrofit whose calls run on the gnet client from createGNetClient, every
 * request passing the gnet interceptors given to init, in their order, before it is sent.
 */
object RetrofitManager {

    private var retrofit: Retrofit? = null
    private val interceptors = mutableListOf<Interceptor>()
    private var httpConfig: HttpConfig? = null
    private var certificatePinners: List<Pair<String, String>>? = null
    private val services = ConcurrentHashMap<Class<*>, Any>()

    /**
     * @param interceptors run first, in order
     * @param networkInterceptors run after them, just before sending; may be null
     * @param certificatePinners host pattern to pin
     */
    @JvmStatic
    fun init(
        baseUrl: String,
        interceptors: List<Interceptor>,
        networkInterceptors: List<Interceptor>?,
        httpConfig: HttpConfig?,
        debug: Boolean,
        context: Context?,
        certificatePinners: List<Pair<String, String>>
    ) {
        this.interceptors.clear()
        this.interceptors.addAll(interceptors)
        networkInterceptors?.let { this.interceptors.addAll(it) }
        this.httpConfig = httpConfig
        this.certificatePinners = certificatePinners
        services.clear()
        GNet.init()
        val builder = createGNetClient()
        this.interceptors.forEach { builder.addInterceptor(it) }
        val client = builder.build()
        retrofit = Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .callFactory(okhttp3.Call.Factory { GNetCall(client, it) })
            .addConverterFactory(GNetBodyConverterFactory)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun getInterceptors(): List<Interceptor> = interceptors

    fun getHttpConfig(): HttpConfig? = httpConfig

    fun getCertificatePinners(): List<Pair<String, String>>? = certificatePinners

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getSyncService(clazz: Class<T>): T {
        val r = retrofit ?: throw IllegalStateException("RetrofitManager.init was not called")
        return services.getOrPut(clazz) { r.create(clazz) as Any } as T
    }

    /**
     * Services are suspend functions, callbacks or RxJava observables, all from the same Retrofit.
     */
    @JvmStatic
    fun <T> getAsyncService(clazz: Class<T>): T = getSyncService(clazz)

    /**
     * A Retrofit call run by the gnet client: its interceptors, dispatcher and OkHttp engine.
     */
    private class GNetCall(private val client: GNetClient, private val request: okhttp3.Request) : okhttp3.Call {
        private val rawCall = client.newRawCall(toRaw(request))

        @Volatile
        private var executed = false

        override fun request(): okhttp3.Request = request

        override fun execute(): okhttp3.Response {
            executed = true
            return toOkHttp(rawCall.execute(), request)
        }

        override fun enqueue(responseCallback: okhttp3.Callback) {
            executed = true
            rawCall.enqueue(object : Callback {
                override fun onResponse(call: RawCall, response: RawResponse) {
                    responseCallback.onResponse(this@GNetCall, toOkHttp(response, request))
                }

                override fun onFailure(call: RawCall, e: IOException) {
                    responseCallback.onFailure(this@GNetCall, e)
                }
            })
        }

        override fun cancel() = rawCall.cancel()

        override fun isExecuted(): Boolean = executed

        override fun isCanceled(): Boolean = rawCall.isCanceled

        override fun timeout(): Timeout = Timeout.NONE

        override fun clone(): okhttp3.Call = GNetCall(client, request)
    }

    private fun toRaw(request: okhttp3.Request): RawRequest {
        val builder = RawRequest.Builder().setUrl(request.url().toString())
        val body = request.body()?.let { okBody ->
            val buffer = Buffer()
            okBody.writeTo(buffer)
            RequestBody.create(MediaType.parse(okBody.contentType()?.toString() ?: ""), buffer.readByteArray())
        }
        builder.method(request.method(), body)
        builder.setHeaders(headerList(request.headers()))
        request.tag(Invocation::class.java)?.let { builder.tag(Invocation::class.java, it) }
        return builder.build()
    }

    private fun toOkHttp(raw: RawResponse, request: okhttp3.Request): okhttp3.Response {
        val bytes = raw.body?.bytes() ?: ByteArray(0)
        val type = raw.body?.contentType()?.toString()?.let { okhttp3.MediaType.parse(it) }
        val builder = okhttp3.Response.Builder()
            .request(request)
            .protocol(okhttp3.Protocol.HTTP_1_1)
            .code(raw.code)
            .message(raw.message ?: "")
            .body(okhttp3.ResponseBody.create(type, bytes))
        raw.headers.forEach { builder.addHeader(it.name(), it.value()) }
        return builder.build()
    }

    private fun headerList(headers: okhttp3.Headers): List<Header> =
        (0 until headers.size()).map { Header.of(headers.name(it), headers.value(it)) }

    /**
     * Lets service methods take gnet request bodies.
     */
    private object GNetBodyConverterFactory : Converter.Factory() {
        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, okhttp3.RequestBody>? {
            if (type != RequestBody::class.java) return null
            return Converter<RequestBody, okhttp3.RequestBody> { body ->
                val buffer = Buffer()
                body.writeTo(buffer)
                okhttp3.RequestBody.create(body.contentType()?.toString()?.let { okhttp3.MediaType.parse(it) }, buffer.readByteArray())
            }
        }
    }
}

package com.sydavex.http

import android.content.Context
import com.google.gson.Gson
import com.sydavex.http.vo.HttpConfig
import gnet.android.Interceptor
import gnet.android.RawRequest
import gnet.android.RawResponse
import gnet.android.http.Header
import gnet.android.http.MediaType
import gnet.android.http.Protocol
import gnet.android.http.RequestBody
import gnet.android.http.ResponseBody
import okhttp3.OkHttpClient
import okio.Buffer
import retrofit2.Converter
import retrofit2.Invocation
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP stack: one Retrofit over OkHttp, every request passing the gnet interceptors
 * given to init, in their order, before it is sent.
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
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(GNetChainInterceptor(this.interceptors.toList()))
            .build()
        retrofit = Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addConverterFactory(GNetBodyConverterFactory)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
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
     * Services are suspend functions or callbacks, so both kinds come from the same Retrofit.
     */
    @JvmStatic
    fun <T> getAsyncService(clazz: Class<T>): T = getSyncService(clazz)

    /**
     * Runs the gnet interceptors over a copy of the OkHttp request; the last step sends what they
     * made through OkHttp.
     */
    private class GNetChainInterceptor(private val gnetInterceptors: List<Interceptor>) : okhttp3.Interceptor {
        override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
            val sender = object : Interceptor {
                override fun intercept(gnetChain: Interceptor.Chain): RawResponse {
                    val raw = gnetChain.request()
                    val response = chain.proceed(toOkHttp(raw))
                    return toRaw(response, raw)
                }
            }
            val all = gnetInterceptors + sender
            val rawRequest = toRaw(chain.request())
            val rawResponse = Interceptor.Chain(all, 0, rawRequest).proceed(rawRequest)
            return toOkHttp(rawResponse, chain.request())
        }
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

    private fun toOkHttp(raw: RawRequest): okhttp3.Request {
        val body = raw.body?.let { gnetBody ->
            val buffer = Buffer()
            gnetBody.writeTo(buffer)
            okhttp3.RequestBody.create(gnetBody.contentType()?.toString()?.let { okhttp3.MediaType.parse(it) }, buffer.readByteArray())
        }
        val builder = okhttp3.Request.Builder().url(raw.url.toString()).method(raw.method, body)
        raw.headers.forEach { builder.addHeader(it.name(), it.value()) }
        raw.tag(Invocation::class.java)?.let { builder.tag(Invocation::class.java, it) }
        return builder.build()
    }

    private fun toRaw(response: okhttp3.Response, request: RawRequest): RawResponse {
        val okBody = response.body()
        val body = okBody?.let {
            ResponseBody.create(MediaType.parse(it.contentType()?.toString() ?: ""), it.contentLength(), it.source())
        }
        return RawResponse.Builder()
            .setProtocol(Protocol.get(response.protocol().toString()))
            .setCode(response.code())
            .setMessage(response.message())
            .setHeaders(headerList(response.headers()))
            .setBody(body)
            .setRequest(request)
            .build()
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

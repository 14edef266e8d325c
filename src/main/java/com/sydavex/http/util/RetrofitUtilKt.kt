/*
 * Creates preconfigured GNet and OkHttp client builders, returning builders so callers can add
 * settings before building. All three builders share the same dispatcher setup: the library thread
 * pool is used when the provider enables it, and the max request count comes from the HTTP config,
 * set to 10 only on API 27 when the config gives none. createGNetClient sets fixed 15-second read,
 * call and write timeouts. The config-timeout variant uses the provider's timeout for connect and
 * call only. The OkHttp builder adds certificate pinning when pins exist.
 */
@file:JvmName("RetrofitUtilKt")

package com.sydavex.http.util

import android.os.Build
import com.sydavex.http.RetrofitManager
import com.sydavex.http.getHttpProvider
import com.sydavex.util.tesla.ThreadPool
import gnet.android.Dispatcher
import gnet.android.GNetClient
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit


fun createGNetClient(): GNetClient.Builder {
    val builder = GNetClient.Builder()
    builder.readTimeout(15, TimeUnit.SECONDS)
    builder.callTimeout(15, TimeUnit.SECONDS)
    builder.writeTimeout(15, TimeUnit.SECONDS)
    // 使用默认的 Default DispatcherExecutor 作为线程池，改为共享库线程池
    var executorService: java.util.concurrent.ExecutorService? = null
    // Comparing with true makes a null provider or null flag mean no shared pool, so the plain
    // Dispatcher() constructor is used.
    if (getHttpProvider()?.isThreadPoolEnabled == true) {
        executorService = ThreadPool.getExecutor()

    }

    val dispatcher: Dispatcher =
        if (executorService == null) Dispatcher() else Dispatcher(executorService)
    // A missing config or a value of 0 or less counts as unset: 20 sets 20 on any API, while 0
    // sets 10 on API 27 and leaves the dispatcher's own limit elsewhere.
    val maxRequests: Int =
        RetrofitManager.getHttpConfig()?.maxRequests ?: 0
    // 未配置最大请求数时，API 27 上限制为 10
    if (maxRequests > 0) {
        dispatcher.setMaxRequests(maxRequests)
    } else if (Build.VERSION.SDK_INT == 27) {
        dispatcher.setMaxRequests(10)
    }
    builder.dispatcher(dispatcher)

    return builder
}

fun createGNetClientWithConfigTimeout(): GNetClient.Builder {
    val config = RetrofitManager.getHttpConfig()
    val builder = GNetClient.Builder()
    // Falls back to 30 seconds when the provider or its value is null; read and write timeouts are
    // not set on this builder.
    val timeoutSeconds: Long = getHttpProvider()?.timeoutSeconds ?: 30L
    builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
    builder.callTimeout(timeoutSeconds, TimeUnit.SECONDS)
    // 使用默认的 Default DispatcherExecutor 作为线程池，改为共享库线程池
    var executorService: java.util.concurrent.ExecutorService? = null
    if (getHttpProvider()?.isThreadPoolEnabled == true) {
        executorService = ThreadPool.getExecutor()
    }
    val dispatcher: Dispatcher =
        if (executorService == null) Dispatcher() else Dispatcher(executorService)
    val maxRequests: Int = config?.maxRequests?:0
    // 未配置最大请求数时，API 27 上限制为 10
    if (maxRequests > 0) {
        dispatcher.setMaxRequests(maxRequests)
    } else if (Build.VERSION.SDK_INT == 27) {
        dispatcher.setMaxRequests(10)
    }
    builder.dispatcher(dispatcher)

    return builder
}
/**
 * 构建OkHttpClient对象
 */
 fun createOkHttpClientBuilder(): OkHttpClient.Builder {
    val okHttpBuilder = OkHttpClient.Builder()
    okHttpBuilder.connectTimeout(15, TimeUnit.SECONDS)
    okHttpBuilder.writeTimeout(15, TimeUnit.SECONDS)
    okHttpBuilder.readTimeout(15, TimeUnit.SECONDS)
    // The pinner is built only when at least one pair exists, and each pair is added with first as
    // the hostname pattern.
    if ((RetrofitManager.getCertificatePinners()?.size ?: 0) > 0) {
        val certificatePinner = CertificatePinner.Builder()
        RetrofitManager.getCertificatePinners()?.let {
            for (pair in it) {
                certificatePinner.add(pair.first, pair.second)
            }
        }

        okHttpBuilder.certificatePinner(certificatePinner.build())
    }
    // 使用默认的 Default DispatcherExecutor 作为线程池，改为共享库线程池
    var executorService: ExecutorService? = null
    if (getHttpProvider()?.isThreadPoolEnabled == true) {
        executorService = ThreadPool.getExecutor()
    }

    // Fully qualified because the imported Dispatcher is GNet's, not OkHttp's.
    val dispatcher: okhttp3.Dispatcher =
        if (executorService == null) okhttp3.Dispatcher() else okhttp3.Dispatcher(executorService)
    val maxRequests: Int =RetrofitManager.getHttpConfig()?.maxRequests ?:0
    // 未配置最大请求数时，API 27 上限制为 10
    if (maxRequests > 0) {
        dispatcher.setMaxRequests(maxRequests)
    } else if (Build.VERSION.SDK_INT == 27) {
        dispatcher.setMaxRequests(10)
    }
    okHttpBuilder.dispatcher(dispatcher)

    return okHttpBuilder
}

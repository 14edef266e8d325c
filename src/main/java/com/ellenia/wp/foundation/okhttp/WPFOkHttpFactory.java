/*
 * Keeps the TLS, certificate pinning, hostname verification, executor and interceptor settings
 * handed to init and turns them into one OkHttpClient the first time getOkHttpClient or
 * sendRequest needs it. The build happens once under the object's lock, and every later call
 * reuses that client. The build clears most stored settings and later builds are skipped, so init
 * only takes effect if it runs before the first client use. sendRequest queues a call
 * asynchronously and hands back the Call.
 */
package com.ellenia.wp.foundation.okhttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WPFOkHttpFactory {

    private OkHttpClient mClient;

    private SSLSocketFactory sslSocketFactory; //证书
    private X509TrustManager trustManager; //信任管理
    private CertificatePinner certificatePinner; //证书固定
    private HostnameVerifier hostnameVerifier; //主机名校验
    private ExecutorService executorService; //线程池
    private Interceptor[] interceptors;

    /**
     * Only stores the arguments and builds nothing; any of them may be null to keep OkHttp's
     * default for that setting.
     */
    public void init(SSLSocketFactory sslSocketFactory,
                     X509TrustManager trustManager,
                     CertificatePinner certificatePinner,
                     HostnameVerifier hostnameVerifier,
                     ExecutorService executorService,
                     Interceptor... interceptors) {
        this.sslSocketFactory = sslSocketFactory;
        this.trustManager = trustManager;
        this.certificatePinner = certificatePinner;
        this.hostnameVerifier = hostnameVerifier;
        this.executorService = executorService;
        this.interceptors = interceptors;
    }


    /**
     * Synchronized so that threads racing past the unlocked null checks in the callers still
     * produce a single client; a later caller sees mClient set and returns.
     */
    private synchronized void initOkClient() {
        if (mClient != null) {
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Value is in seconds and applies to connect, read and write alike.
        long defaultDuration = 15; //默认超时时间
        builder.connectTimeout(defaultDuration, TimeUnit.SECONDS);
        builder.readTimeout(defaultDuration, TimeUnit.SECONDS);
        builder.writeTimeout(defaultDuration, TimeUnit.SECONDS);

        //允许重定向
        builder.followRedirects(true);

        //证书
        if (null != sslSocketFactory && null != trustManager) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        } else if (null != sslSocketFactory) {
            // A trust manager given without a socket factory is ignored; a factory given without
            // one goes through OkHttp's single-argument overload.
            builder.sslSocketFactory(sslSocketFactory);
        }

        //证书固定
        if (certificatePinner != null) {
            builder.certificatePinner(certificatePinner);
        }

        //主机名校验
        if (hostnameVerifier != null) {
            builder.hostnameVerifier(hostnameVerifier);
        }

        //线程池
        if (executorService != null) {
            // Async calls from sendRequest run on the supplied executor through this dispatcher.
            Dispatcher dispatcher = new Dispatcher(executorService);
            builder.dispatcher(dispatcher);
        }

        //添加拦截器
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        mClient = builder.build();

        // The built client now holds these settings, so the fields are dropped; interceptors keeps
        // its reference.
        sslSocketFactory = null;
        trustManager = null;
        certificatePinner = null;
        hostnameVerifier = null;
        executorService = null;
    }

    public OkHttpClient getOkHttpClient() {
        if (mClient == null) {
            initOkClient();
        }
        return mClient;
    }

    /**
     * Returns the enqueued Call so the caller can cancel it; callback runs on a dispatcher thread.
     */
    public Call sendRequest(Request request, Callback callback) {
        if (mClient == null) {
            initOkClient();
        }
        Call call = mClient.newCall(request);
        call.enqueue(callback);
        return call;
    }
}

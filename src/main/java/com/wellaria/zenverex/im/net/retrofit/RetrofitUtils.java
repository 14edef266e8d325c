/*
 * Holds one Retrofit instance and hands out cached service proxies for the chat APIs. init must
 * run before any get...Service call, since getService builds its proxies from the Retrofit created
 * there; init also installs a global RxJava error handler if none is set yet. When no client is
 * supplied, init builds one with 30-second read and write timeouts and a fixed chain of
 * interceptors. The static TLS helpers build a socket factory on the platform's default trust
 * managers.
 */
package com.wellaria.zenverex.im.net.retrofit;

import android.util.Log;

import com.wellaria.zenverex.im.mvp.model.C2cChatService;
import com.wellaria.zenverex.im.mvp.model.CommonChatService;
import com.wellaria.zenverex.im.mvp.model.GroupChatService;
import com.wellaria.zenverex.im.net.interceptors.CryptoInterceptor;
import com.wellaria.zenverex.im.net.interceptors.EncryptInterceptor;
import com.wellaria.zenverex.im.net.okhttputil.intercepter.OkHeaderIntercepter;
import com.wellaria.zenverex.im.net.okhttputil.intercepter.OkLogIntercepter;
import com.wellaria.zenverex.im.net.okhttputil.intercepter.OkRequestMapIntercepter;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    /**
     * Created on the first init; each proxy stored in services is built from it.
     */
    private Retrofit sRetrofit;
    private static OkHttpClient sOkHttpClient;
    private static RetrofitUtils retrofitUtils;

    public synchronized void init(OkHttpClient okHttpClient, int mode, String
        gateWay) {
        if (okHttpClient == null) {
            // The default client's interceptors run in the order added, so headers are set before
            // OkRequestMapIntercepter wraps the body, and the log interceptor sees the wrapped
            // body before the two crypto interceptors handle it.
            OkLogIntercepter okLogIntercepter = new OkLogIntercepter();
            okLogIntercepter.setLevel(OkLogIntercepter.Level.BODY);
            // 使用 OkHttp 默认的证书与主机名校验
            okHttpClient = new OkHttpClient.Builder().addInterceptor(new OkHeaderIntercepter())
                .addInterceptor(new OkRequestMapIntercepter()).addInterceptor(okLogIntercepter)
                .addInterceptor(new CryptoInterceptor())
                .addInterceptor(new EncryptInterceptor())
                .writeTimeout(30,TimeUnit.SECONDS)
                .readTimeout(30,TimeUnit.SECONDS)
                .build();
        }
        // Only the first init creates the Retrofit, so the gateway and client passed to later
        // calls have no effect here.
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder().baseUrl(gateWay).client(okHttpClient).addConverterFactory
                   (GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        }

        // Runs on every init, but the handler is only installed when RxJava has none.
        setRxJavaErrorHandler();

    }

    /**
     * Sets a global RxJava error handler unless one is already present, so an existing handler is
     * never replaced.
     */
    private void setRxJavaErrorHandler(){
        if(RxJavaPlugins.getErrorHandler()!=null){
            return;
        }
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Undeliverable errors are logged with their cause, while IO and interruption
                // errors are dropped silently.
                if (e instanceof UndeliverableException) {
                    // Merely log undeliverable exceptions
                    Throwable originException = e.getCause();
                    Log.d("rxerror", "UndeliverableException="+originException);
                    return;
                } else if (e instanceof IOException) {
                    // Ignore IO problems, like InterruptedIOException or SocketException
                    return;
                } else if (e instanceof InterruptedException) {
                    return;
                } else if (e instanceof NullPointerException
                        || e instanceof IllegalArgumentException) {
                    // pass to uncaught exception handler
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                    return;
                } else if (e instanceof IllegalStateException) {
                    // As with NullPointerException and IllegalArgumentException above, an
                    // IllegalStateException is handed to the current thread's uncaught-exception
                    // handler instead of being swallowed.
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                    return;
                }
                // Any other error type reaches only this debug log.
                Log.d("rxerror", "unknown exception="+e);
            }
        });
    }

    /**
     * Returns the instance built by init, or null before init; both arguments are ignored.
     */
    public synchronized Retrofit getRetrofit(OkHttpClient okHttpClient, int mode) {
        return sRetrofit;
    }

    private static synchronized OkHttpClient getHttpClient() {
        return sOkHttpClient;
    }

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static RetrofitUtils getInstance() {
        if (retrofitUtils == null) {
            retrofitUtils = new RetrofitUtils();
        }
        return retrofitUtils;
    }

    public GroupChatService getGroupChatService(){
        return getService(GroupChatService.class);
    }

    public C2cChatService getC2cChatService(){
        return getService(C2cChatService.class);
    }

    public CommonChatService getCommonChatService(){
        return getService(CommonChatService.class);
    }

    private Map<String,Object> services;
    /**
     * Proxies are cached by canonical class name, so each service interface is created once per
     * RetrofitUtils instance; sRetrofit must already be set by init.
     */
    private <T> T getService(Class<T> clazz) {
        if (services == null) {
            services = new HashMap<>();
        }
        String key = clazz.getCanonicalName();   //class name
        Object value = services.get(key);
        if (value == null){
            value = sRetrofit.create(clazz);
            services.put(key,value);
        }
        return (T) value;
    }

    /**
     * Initialising the factory with a null KeyStore loads the platform default trust store. The
     * first X509TrustManager found is returned, or null if there is none or setup throws.
     */
    protected static X509TrustManager getTrustManager() {
        // 系统默认的证书校验
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a TLS socket factory on that trust manager with a fresh SecureRandom, and returns
     * null if context setup fails.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{getTrustManager()},new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

    protected HostnameVerifier getHostnameVerifier() {

        // Returns the platform's default verifier rather than a custom one.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}

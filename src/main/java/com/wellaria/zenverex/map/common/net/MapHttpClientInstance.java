/*
 * Lazily builds one shared OkHttpClient and returns it on every call. The first call reads the app
 * source from the base delegate and sets 15-second timeouts. In snapshot builds it also adds body
 * logging, optional extension and debug interceptors, and a custom TLS setup. It then adds either
 * the encrypt or the sign-header interceptor, and last a network interceptor that adds headers
 * from the security delegate. Settings are read only during that first build, so later changes to
 * the delegate or the remote switch do not reach the cached client.
 */
package com.wellaria.zenverex.map.common.net;

import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.interfaces.IBaseDelegate;
import com.wellaria.zenverex.map.common.util.AppUtil;
import com.wellaria.zenverex.map.common.util.ReflectUtil;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class MapHttpClientInstance {

    /**
     * 15 seconds is 15000 ms, used for each of the connect, write and read timeouts.
     */
    private static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(15);
    /**
     * Null until the first getHttpClient call, then reused as is.
     */
    private static OkHttpClient client;

    public static OkHttpClient getHttpClient() {
        if (client == null) {
            // Stays 1 when no delegate is registered, so such a client is set up like app source 1
            // and gets the sign-header interceptor when the switch is on.
            int appSource = 1;
            IBaseDelegate delegate = BaseDelegateManager.getInstance().getDelegate();
            if (delegate != null) {
                appSource = delegate.getAppSource();
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);

            if (AppUtil.isSnapshot()) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);

                // Extension slot 0 is requested only for app source 1, and a returned object that
                // is not an Interceptor is ignored.
                if (delegate != null  && appSource == 1) {
                    Object interceptor = delegate.onExtension(0);
                    if (interceptor instanceof Interceptor) {
                        builder.addInterceptor((Interceptor) interceptor);
                    }
                }
                // If the helper class or method cannot be found or invoked, or its result is not
                // an Interceptor, the exception is caught and printed, and the client is built
                // without the mock interceptor.
                try {
                    Interceptor mockInterceptor  = (Interceptor) ReflectUtil.forName("com.wellaria.zenverex.debugmonitor.mock.MockHelper").method("getDebugInterceptor").invoke();
                    if (mockInterceptor != null) {
                        builder.addInterceptor(mockInterceptor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The factory and this trust manager are separate TrustAllManager instances, and
                // both forward checks to the platform default trust manager.
                builder.sslSocketFactory(createSslSocketFactory(), new TrustAllManager());
                builder.hostnameVerifier(new HostnameMatchVerifier());
            }
            // Defaults to true when the control value is not configured.
            boolean mapSdkSignSwitch = ControlManager.getInstance().getValue("mapsdk_signature_switch", Boolean.class, true);
            // The branches exclude each other: app source 5 gets request encryption, app source 1
            // gets signature headers only when the switch is on, and other sources get neither.
            if (appSource == 5) {
                builder.addInterceptor(new MapEncryptInterceptor());
            } else if (appSource == 1 && mapSdkSignSwitch){
                builder.addInterceptor(new SignHeaderInterceptor());
            }
            // In OkHttp a network interceptor runs after all application interceptors, so the
            // headers it adds are not seen by the logging interceptor added above.
            builder.addNetworkInterceptor(new OblaVexInterceptor());
            client = builder.build();
        }
        return client;
    }

    /**
     * Builds a TLS context whose only trust manager is a TrustAllManager, and returns null if any
     * step throws.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            TrustManager[] trustAllCerts = new TrustManager[] {new TrustAllManager()};
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            socketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return socketFactory;
    }

    /**
     * Passing a null KeyStore makes the factory load the platform default trust store. The first
     * X509TrustManager found is returned, and failures are rethrown as IllegalStateException.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Every check and the issuer list come from the default trust manager, which is fetched once
     * per instance, so construction throws IllegalStateException when none is available.
     */
    private static class TrustAllManager implements X509TrustManager {

        private final X509TrustManager delegate = defaultTrustManager();

        @Override
        public void checkClientTrusted(final X509Certificate[] chain,
                                       final String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(final X509Certificate[] chain,
                                       final String authType) throws CertificateException {
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

    /**
     * Rejects a null host or session, and otherwise gives the host name check to
     * HttpsURLConnection's default verifier.
     */
    private static class HostnameMatchVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            if (s == null || sslSession == null) {
                return false;
            }
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }
}

/*
 * Process-wide registry that maps names to WPFOkHttpFactory instances, so separate parts of an app
 * can share or keep apart their HTTP clients. initWPFOkHttpFactory builds a configured factory and
 * stores it under the name, replacing any earlier one. getWPFOkHttpFactory returns the stored
 * factory or atomically inserts an unconfigured one that will use default settings. Empty names
 * are rejected by init and ignored by get and remove.
 */
package com.ellenia.wp.foundation.okhttp;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.exception.FoundationException;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;

public class WPFOkHttpManager {

    private final ConcurrentHashMap<String, WPFOkHttpFactory> concurrentHashMap = new ConcurrentHashMap<>();

    private WPFOkHttpManager() {
    }

    /**
     * The JVM initialises this holder on the first getInstance call, giving a lazy singleton
     * without explicit locking.
     */
    private static final class WpfOkHttpManagerHolder {
        static final WPFOkHttpManager wpfOkHttpManager = new WPFOkHttpManager();
    }

    public static WPFOkHttpManager getInstance() {
        return WpfOkHttpManagerHolder.wpfOkHttpManager;
    }

    public void initWPFOkHttpFactory(String name,
                                     SSLSocketFactory sslSocketFactory,
                                     X509TrustManager trustManager,
                                     CertificatePinner certificatePinner,
                                     HostnameVerifier hostnameVerifier,
                                     ExecutorService executorService,
                                     Interceptor... interceptors) throws FoundationException {
        if (Foundation.isEmpty(name)) {
            throw new FoundationException("name is empty");
        }

        WPFOkHttpFactory wpfOkHttpFactory = new WPFOkHttpFactory();
        wpfOkHttpFactory.init(sslSocketFactory,
                trustManager,
                certificatePinner,
                hostnameVerifier,
                executorService,
                interceptors);
        // Replaces any factory already under this name; holders of the old one keep using it and
        // its client.
        concurrentHashMap.put(name, wpfOkHttpFactory);
    }

    public WPFOkHttpFactory getWPFOkHttpFactory(String name) {
        if (Foundation.isEmpty(name)) {
            return null;
        }

        WPFOkHttpFactory wpfOkHttpFactory = concurrentHashMap.get(name);
        if (wpfOkHttpFactory == null) {
            wpfOkHttpFactory = new WPFOkHttpFactory();
            // putIfAbsent makes racing callers agree on one instance; the losing caller's new
            // factory is discarded.
            WPFOkHttpFactory existing = concurrentHashMap.putIfAbsent(name, wpfOkHttpFactory);
            if (existing != null) {
                wpfOkHttpFactory = existing;
            }
        }
        return wpfOkHttpFactory;
    }

    public void removeWPFOkHttpFactory(String name) {
        if (Foundation.isEmpty(name)) {
            return;
        }
        concurrentHashMap.remove(name);
    }

}

package com.wp.apmCommon.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's one HTTP client; TLS settings given at init are used for every call.
 */
public class EasyOkHttpClient {
    private static volatile OkHttpClient client;

    public static synchronized void init(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);
        if (sslSocketFactory != null && trustManager != null) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        }
        client = builder.build();
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            init(null, null);
        }
        return client;
    }

    public static void enqueue(Request request, final HttpCallback callback) {
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    response.close();
                    callback.onFailure(e.getMessage());
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure("http " + response.code());
                }
                response.close();
            }
        });
    }
}

package com.ellenia.wp.hdid.net;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Asks the device-id server ("hdid" host) for the id that belongs to the collected ids. */
public final class Upload {
    /** Path of the id query on the hdid host. */
    static final String QUERY_PATH = "/device/id/query";
    public static final AtomicBoolean isQuerying = new AtomicBoolean(false);
    private static volatile String host;
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static void setHost(String h) {
        host = h;
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    /** Posts the JSON body; the callback gets the server's answer. */
    public static void queryDeviceId(String body, Callback callback) {
        String base = host == null ? "" : host;
        if (!base.startsWith("http")) {
            base = "https://" + base;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        Request request = new Request.Builder()
                .url(base + QUERY_PATH)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                .build();
        CLIENT.newCall(request).enqueue(callback);
    }
}

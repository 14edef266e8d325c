/*
 * Builds a new OkHttpClient on each call whose dispatcher runs requests on the shared web I/O
 * pool, with 20-second connect and read timeouts.
 */
package com.wellaria.zenverex.client.enhancements.webview.network;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class EnhWebOkHttpManager {

    public static OkHttpClient createOkHttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.dispatcher(new Dispatcher(EnhWebIoThreadPool.getInstance().getExecutor()));
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            return builder.build();
        } catch (Exception e) {
            // Any builder failure is rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }

}

/*
 * Interceptor that tags each exchange with an id from Tools.generateId, logs the request through
 * SocketManager, lets the call proceed, and logs the response with its body decoded as text.
 * Builder initializes SocketManager, passes it the sign and number, and hands out one shared
 * interceptor.
 */
package com.sydavex.http.wslog;

import gnet.android.Interceptor;
import gnet.android.RawRequest;
import gnet.android.RawResponse;
import gnet.android.http.MediaType;
import gnet.android.http.ResponseBody;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class LoggingInterceptor implements Interceptor {

    private static LoggingInterceptor instance;

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        RawRequest request = chain.request();
        // One id goes to both log calls so that the request and its response can be matched.
        String id = Tools.generateId();
        SocketManager.logRequest(request, id);
        RawResponse response = chain.proceed(request);
        // With no body there is nothing to read or rebuild, so only the request is logged.
        if (response.getBody() == null) {
            return response;
        }
        MediaType contentType = response.getBody().contentType();
        // Reading the body consumes it, so the response is rebuilt below with a new body of the
        // same bytes and content type.
        byte[] responseBytes = response.getBody().bytes();
        // UTF-8 is used when the body has no content type; otherwise the type's charset method is
        // asked, with UTF-8 as its fallback.
        String responseString = new String(responseBytes, contentType == null
                ? StandardCharsets.UTF_8 : contentType.charset(StandardCharsets.UTF_8));
        SocketManager.logResponse(response, responseString, id);
        return response.newBuilder()
                .body(ResponseBody.create(contentType, responseBytes))
                .build();
    }

    public final static class Builder {
        public Builder() {
            // Runs each time a Builder is constructed, even when build() then returns an instance
            // made earlier.
            SocketManager.init();
        }

        public LoggingInterceptor build() {

            if (instance == null) {
                synchronized (SocketManager.class) {
                    if (instance == null) {
                        instance = new LoggingInterceptor();
                    }
                }
            }

            return instance;
        }


        /**
         * The app sign the console files this app's messages under.
         */
        public Builder initSign(String sign) {
            SocketManager.setSign(sign);
            return this;
        }

        public Builder setNumber(String number) {
            SocketManager.setNumber(number);
            return this;
        }
    }

}

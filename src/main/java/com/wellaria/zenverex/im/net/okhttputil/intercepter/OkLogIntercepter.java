package com.wellaria.zenverex.im.net.okhttputil.intercepter;

import com.wellaria.zenverex.im.utilcode.util.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs chat requests and answers: BASIC the request line and status, BODY also both bodies.
 */
public final class OkLogIntercepter implements Interceptor {
    private static final String TAG = "OkHttp";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long MAX_BODY = 64 * 1024;

    public enum Level {
        NONE, BASIC, BODY
    }

    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder log = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        RequestBody body = request.body();
        if (level == Level.BODY && body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            log.append('\n').append(buffer.readString(UTF8));
        }
        LogUtils.i(TAG, log.toString());
        Response response = chain.proceed(request);
        StringBuilder answer = new StringBuilder("<-- ").append(response.code()).append(' ').append(request.url());
        ResponseBody responseBody = response.body();
        if (level == Level.BODY && responseBody != null) {
            answer.append('\n').append(response.peekBody(MAX_BODY).string());
        }
        LogUtils.i(TAG, answer.toString());
        return response;
    }
}

/*
 * Computes signature headers through SecurityManager.genSignature, from the request method, host
 * plus path, query parameters, any POST body and the current time in seconds. Each non-empty
 * returned value is added as a request header before the chain proceeds.
 */
package com.wellaria.zenverex.map.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.wellaria.zenverex.map.common.security.SecurityManager;
import com.wellaria.zenverex.map.common.util.Utils;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 生成签名：均在请求头中设置
 */
public class SignHeaderInterceptor implements Interceptor {

    /**
     * Collects the first value of each query parameter as signing input.
     */
    private HashMap<String, String> buildSignHeaders(Request request) {
        HashMap<String, String> queryParams = new HashMap<String, String> (8);
        Set<String> paramKey = request.url().queryParameterNames();
        for (String k : paramKey) {
            queryParams.put(k, request.url().queryParameter(k));
        }
        String host = request.url().host();
        String path = request.url().url().getPath();
        String method = request.method();
        // Only POST, matched case-insensitively, adds the body as "post_body", which replaces a
        // query parameter of the same name.
        if ("post".equalsIgnoreCase(method)) {
            String body = readBodyString(request);
            String contentType = request.header("Content-Type");
            // The explicit Content-Type header is used first, then the body's own media type.
            if (TextUtils.isEmpty(contentType)) {
                RequestBody requestBody = request.body();
                MediaType mediaType = requestBody != null ? requestBody.contentType() : null;
                contentType = mediaType != null ? mediaType.toString() : null;
            }
            // A form-encoded body is URL-decoded before signing, so "a=1%262" is signed as
            // "a=1&2". Other non-empty bodies are signed as raw text.
            if (!TextUtils.isEmpty(contentType) && contentType.contains("application/x-www-form-urlencoded") && !TextUtils.isEmpty(body)) {
                queryParams.put("post_body", URLDecoder.decode(body));
            } else if (!TextUtils.isEmpty(body)) {
                queryParams.put("post_body", body);
            }
        }
        Context ctx = Utils.getApplication().getApplicationContext();
        // Whole seconds, so 12345678 ms becomes "12345".
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> signHeaders = SecurityManager.getInstance().genSignature(ctx, method, host + path, queryParams, ts, false);
        // The cast assumes genSignature returns a HashMap.
        return (HashMap<String, String>) signHeaders;
    }

    /**
     * Reads the whole body into memory as text. Any exception, or a missing body, gives "".
     */
    private String readBodyString(Request request) {
        try {
            final Request copy = request.newBuilder().build();
            RequestBody body = copy.body();
            if (body == null) {
                return "";
            }
            final Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Charset charset = StandardCharsets.UTF_8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                // The charset declared in the content type wins, and UTF-8 is used when none is
                // declared.
                charset = contentType.charset(charset);
            }
            String paramsStr = buffer.readString(charset);
            return paramsStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request mRequest = chain.request();
        HashMap<String, String> mSignMap = buildSignHeaders(chain.request());
        // A null or empty signature map leaves the request as it was. Entries with empty values
        // are skipped.
        if (mSignMap != null && !mSignMap.isEmpty()) {
            Request.Builder mNewBuilder = mRequest.newBuilder().url(mRequest.url());
            Set<String> keys = mSignMap.keySet();
            for (String key : keys) {
                String value = mSignMap.get(key);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                mNewBuilder.addHeader(key, value);
            }
            mRequest = mNewBuilder.build();
        }
        return chain.proceed(mRequest);
    }
}

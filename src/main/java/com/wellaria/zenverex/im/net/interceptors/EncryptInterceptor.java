/*
 * Adds signature fields from EncryptHelper.genSignature2 to each outgoing GET or POST request. For
 * GET, the existing query parameters and the host plus path are signed, and the returned fields
 * are appended as query parameters. For POST, a JSON object body is parsed, only the host plus
 * path are signed, and the returned fields are merged into the body. Both use the current time in
 * whole seconds. Other methods, multipart bodies and requests without a body are sent unchanged.
 */
package com.wellaria.zenverex.im.net.interceptors;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.wellaria.zenverex.im.encrypt.EncryptHelper;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.wellaria.zenverex.im.utils.Utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class EncryptInterceptor  implements Interceptor {
    private static final String TAG = "EncryptInterceptor";
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The method check is case-sensitive; PUT, DELETE and any other method skip signing.
        if (request.method().equals("GET")) {
            request = encryptGet(request);
        } else if (request.method().equals("POST")) {
            request = encryptPost(request);
        }
        return chain.proceed(request);
    }

    private Request encryptGet(Request request) {
        HttpUrl httpUrl = request.url();
        String urlHost = httpUrl.url().getPath();
        Set<String> paramSet = httpUrl.queryParameterNames();
        HashMap<String, String> paramPair = new HashMap<>();
        for (String paramName : paramSet) {
            // queryParameter returns the first value of a repeated name, so only that value goes
            // into the signature map.
            String paramValue = httpUrl.queryParameter(paramName);
            paramPair.put(paramName, paramValue);
        }
        // The signed address is host plus path, without scheme, port or query. The timestamp is in
        // whole seconds, so 5500 ms gives "5".
        Map<String, Object> requestParams = EncryptHelper.genSignature2(Utils.getContext(),
                request.method(), httpUrl.host() + urlHost, paramPair,
                String.valueOf(System.currentTimeMillis() / 1000));

        // build new httpUrl for request
        HttpUrl.Builder httpBuild = httpUrl.newBuilder();
        for (String key : requestParams.keySet()) {
            // addQueryParameter appends rather than replaces, so a returned key that already
            // exists in the URL appears twice.
            httpBuild = httpBuild.addQueryParameter(key, String.valueOf(requestParams.get(key)));
        }
        httpUrl = httpBuild.build();
        return request.newBuilder().url(httpUrl).build();

    }


    private Request encryptPost(Request request) {
        if (request.body() == null) {
            return request;
        }
        RequestBody requestBody = request.body();
        MediaType contentType = requestBody.contentType();
        Charset charset = Charset.forName("UTF-8");
        if (contentType != null) {
            // The charset comes from the content type and falls back to UTF-8 when none is
            // declared.
            charset = contentType.charset(charset);
            // Multipart bodies (file uploads) are passed through without parsing or signing.
            String type = contentType.type();
            //上传文件时不处理
            if (type.toLowerCase().equals("multipart")) {
                return request;
            }
        }

        try {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            String requestData = buffer.readString(charset).trim();

            LogUtils.d(TAG, "before encrypt requestData: " + requestData);

            // The body must be a JSON object. Any failure here or below is logged and the unsigned
            // request is sent. Numbers keep their text, so a field 1 is sent on as 1.
            Map<String, Object> requestBodyMap = new GsonBuilder()
                    .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create()
                    .fromJson(requestData, Map.class);

            HttpUrl httpUrl = request.url();
            String urlHost = httpUrl.host() + httpUrl.url().getPath();
            // The body fields are not passed in; an empty map is signed together with method, host
            // plus path and time.
            Map<String, Object> requestParams = EncryptHelper.genSignature2(Utils.getContext(),
                    request.method(), urlHost, new HashMap<String, String>(),
                    String.valueOf(System.currentTimeMillis() / 1000));

            // A returned field overwrites any body field with the same name.
            for (String s : requestParams.keySet()) {
                requestBodyMap.put(s, requestParams.get(s));
            }

            String data = GsonUtils.toJson(requestBodyMap);
            LogUtils.d(TAG, "after encrypt requestData : " + data);

            // The content type of the original body is reused. When it was null, the new body is
            // created with a null content type as well.
            RequestBody body = RequestBody.create(contentType, data);

            Request.Builder builder = request.newBuilder();
            builder.post(body);
            return builder.build();
        } catch (Exception e) {
            LogUtils.e(TAG, "encrypt requestData exp : " + e);
        }
        return request;
    }
}

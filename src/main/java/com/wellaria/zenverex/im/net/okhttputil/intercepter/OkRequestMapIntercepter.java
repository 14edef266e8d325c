/*
 * Rewrites JSON POST requests that carry a non-empty path header into a wrapper body, and leaves
 * every other request unchanged. The original body is read out as UTF-8 text, URL-encoded as a
 * whole, placed in an EasyOpenRequest named after the path header, serialised with Gson and posted
 * in place of the old body.
 */
package com.wellaria.zenverex.im.net.okhttputil.intercepter;

import com.wellaria.zenverex.im.bean.remotebean.request.EasyOpenRequest;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 将带 path 头的 JSON POST 请求体 URL 编码后包装为 EasyOpenRequest 再发送
 */
public final class OkRequestMapIntercepter implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        String method = originRequest.method();
        RequestBody body = originRequest.body();
        // The content type is compared against the full parsed type, charset parameter included,
        // so a body typed as plain application/json is passed on unwrapped.
        if ("POST".equalsIgnoreCase(method) && JSON.equals(body.contentType())) {
            if(ObjectUtils.isNotEmpty(originRequest.header("path"))){
                Buffer requestBuffer = new Buffer();
                body.writeTo(requestBuffer);
                String preBody = requestBuffer.readString(UTF8);
                String apiName=originRequest.header("path");
                LogUtils.i("OkHttp","preBody"+preBody+"\r\n apiName "+apiName);
                // URLEncoder turns the JSON into form-encoded text, e.g. {"a":1} becomes
                // %7B%22a%22%3A1%7D, and any space becomes +.
                String postReqeustBody= URLEncoder.encode(preBody,"UTF-8");
                EasyOpenRequest easyOpenRequest=new EasyOpenRequest(postReqeustBody);
                easyOpenRequest.setName(apiName);
                  RequestBody newBody = RequestBody.create(JSON, GsonUtils.toJson(easyOpenRequest));
                    // Only the body is replaced; the path header and all other headers stay on the
                    // rebuilt request.
                    originRequest = originRequest.newBuilder().post(newBody).build();
            }
        }
        return chain.proceed(originRequest);
    }
}

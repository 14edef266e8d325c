/*
 * Adds a common set of headers to each outgoing request once the SDK has been initialised, and
 * otherwise passes the request through untouched. intercept collects the URL query parameters and
 * a merged header map from getHeaders, hands both with the full URL to OblaVexManager.onHttpEvent,
 * then rebuilds the request: the merged headers are set first and the headers returned by that
 * call are appended after them. getHeaders is public and static, so the same merged map can be
 * built for any request, reading the SDK config and providers at the moment it is called.
 */
package com.wellaria.zenverex.im.net.okhttputil.intercepter;

import android.os.Build;

import com.zenverex.oblavex.OblaVexManager;
import com.wellaria.zenverex.im.AppParaProvider;
import com.wellaria.zenverex.im.HeadersProvider;
import com.wellaria.zenverex.im.HllChatHelper;
import com.wellaria.zenverex.im.SdkInitHelper;
import com.wellaria.zenverex.im.UserInfoManager;
import com.wellaria.zenverex.im.bean.IMConfig;
import com.wellaria.zenverex.im.utilcode.util.DeviceUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 统一为请求添加头信息
 */
public final class OkHeaderIntercepter implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        // Before initialisation the request goes out with none of the added headers, and
        // onHttpEvent is not called.
        if (SdkInitHelper.getInstance().checkNotInited("OkHeaderIntercepter intercept")) {
            return chain.proceed(originRequest);
        }
        HttpUrl httpUrl = originRequest.url();
        HashMap<String, String> paramsMap = getParamsFromUrl(httpUrl);
        HashMap<String, String> headMap = getHeaders(originRequest);

        // The URL is passed as a full string; paramsMap is null when the URL has no query
        // parameters.
        HashMap<String, String> mobHeadMap = OblaVexManager.onHttpEvent(httpUrl.url().toString(), paramsMap, headMap);
        Request.Builder requestBuilder = originRequest.newBuilder();
        // header replaces any value already on the request; addHeader appends, so a name present
        // in both maps ends up with more than one value.
        for (String key : headMap.keySet()) {
            requestBuilder.header(key, headMap.get(key));
        }
        for (String key : mobHeadMap.keySet()) {
            requestBuilder.addHeader(key, mobHeadMap.get(key));
        }

        return chain.proceed(requestBuilder.build());
    }

    /**
     * Maps each query parameter name to its first value, since HttpUrl.queryParameter returns the
     * first one for a repeated name: for ?a=1&a=2&b=3 the result is {a=1, b=3}. Returns null, not
     * an empty map, when the URL is null or has no query.
     */
    private HashMap getParamsFromUrl(HttpUrl httpUrl) {
        if (httpUrl == null) {
            return null;
        }
        Set<String> nameSet = httpUrl.queryParameterNames();
        if (nameSet == null || nameSet.size() == 0) {
            return null;
        }

        HashMap<String, String> paramsMap = new HashMap<>(nameSet.size());
        for (String name : nameSet) {
            String value = httpUrl.queryParameter(name);
            paramsMap.put(name, value);
        }
        return paramsMap;
    }

    /**
     * Builds the header map in layers, with later layers winning on the same key: the request's
     * current headers, then the fixed SDK and device entries, then the mutable and finally the
     * unmutable headers from the HeadersProvider. Returns null when the request or the IMConfig is
     * null.
     */
    public static HashMap<String, String> getHeaders(Request okRequest) {
        if (okRequest == null) {
            return null;
        }

        IMConfig imConfig = HllChatHelper.get().getConfig();
        if (imConfig == null) {
            return null;
        }

        String token = "";
        String clientType = "";
        AppParaProvider appParaProvider = imConfig.getAppParaProviderProxy();
        if (appParaProvider != null) {
            Map mutablePara = appParaProvider.providerMutablePara();
            // The token stays "" when there is no provider, no map or no "token" entry.
            token = mutablePara != null && mutablePara.get("token") != null
                    ? (String) mutablePara.get("token") : "";
            Map<String, String> unMutablePara = appParaProvider.providerUnMutablePara();
            if (unMutablePara != null) {
                // clientType stays "" unless the unmutable map exists; if that map has no
                // clientType key the value becomes null.
                clientType = unMutablePara.get("clientType");
            }
        }

        HashMap<String, String> customEntries = new HashMap<>();
        // The token is sent under both an underscore and a hyphen spelling of the name, and the
        // SDK version under two names as well.
        customEntries.put("user_token", token);
        customEntries.put("user-token", token);
        customEntries.put("sdk-version", "18");
        customEntries.put("x-hll-current-imsdk-version", "18");
        customEntries.put("client-type", clientType);
        customEntries.put("biz-type", UserInfoManager.getBizType());
        customEntries.put("x-hll-version", DeviceUtils.getSDKVersionName());
        String grayVersion = HllChatHelper.get().getGrayVersion();
        // The gray-version header is left out entirely when that value is null or empty, rather
        // than sent blank.
        if (grayVersion != null && !grayVersion.isEmpty()) {
            customEntries.put("x-hll-gray-version",grayVersion);
        }
        customEntries.put("x-hll-revision", Build.MANUFACTURER);
        customEntries.put("x-hll-os", "android");
        customEntries.put("x-hll-brand", Build.BRAND);
        customEntries.put("x-hll-device-type", "android");
        customEntries.put("x-hll-device-id", DeviceUtils.getAndroidID());

        // Provider headers are applied after the defaults, with the unmutable map after the
        // mutable one, so an unmutable entry overrides a mutable one and either can replace any
        // default above, including the token.
        HeadersProvider headersProvider = imConfig.getHeadersProviderProxy();
        if (headersProvider != null) {
            Map<String, String> mutableHeaders = headersProvider.providerMutableHeaders();
            if (mutableHeaders != null) {
                customEntries.putAll(mutableHeaders);
            }
            Map<String, String> immuableHeaders = headersProvider.providerUnMutableHeaders();
            if (immuableHeaders != null) {
                customEntries.putAll(immuableHeaders);
            }
        }

        HashMap<String, String> headerScope = new HashMap<>(16);
        try {
            Headers headers = okRequest.headers();
            if (headers != null) {
                for (String name : headers.names()) {
                    List<String> values = headers.values(name);
                    // A header repeated on the request is folded into one comma-joined value, e.g.
                    // Accept: a and Accept: b become "a,b"; names with no values are skipped.
                    if (values.size() > 1) {
                        StringBuilder value = new StringBuilder();
                        for (int i = 0; i < values.size(); i++) {
                            if (i > 0) {
                                value.append(',');
                            }
                            value.append(values.get(i));
                        }
                        headerScope.put(name, value.toString());
                    } else if (values.size() == 1) {
                        headerScope.put(name, values.get(0));
                    }
                }
            }
            // Custom entries go in last so they replace a request header under the same key. If
            // copying the request headers throws, the exception is printed and the map is returned
            // without the custom entries.
            headerScope.putAll(customEntries);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerScope;
    }
}

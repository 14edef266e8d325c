package com.wellaria.zenverex.map.common.net;

import android.net.Uri;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 请求公共信息：接口根地址（宿主 getApiUrl）、环境名、公共参数、请求 id
 */
public class RequestUtils {

    /** 宿主接口地址，以 "/" 结尾 */
    public static String getBaseUrl() {
        String url = BaseDelegateManager.getInstance().getApiUrl();
        if (url == null) return "";
        return url.endsWith("/") ? url : url + "/";
    }

    /** 取 url 的 scheme://host[:port]/ 部分；无法解析时原样返回 */
    public static String getHost(String url) {
        if (url == null || url.isEmpty()) return "";
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) return url;
        String port = uri.getPort() > 0 ? ":" + uri.getPort() : "";
        return uri.getScheme() + "://" + uri.getHost() + port + "/";
    }

    /** 当前环境：prd / pre / stg ... */
    public static String getEnvironment() {
        return getEnvName(BaseDelegateManager.getInstance().getEnv());
    }

    public static String getEnvName(String env) {
        if (env == null || env.isEmpty()) return "prd";
        return env.toLowerCase();
    }

    public static String getSu() {
        return generateRequestId();
    }

    public static String generateRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static Map<String, String> getCommonParams() {
        BaseDelegateManager m = BaseDelegateManager.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("city_id", m.getCityId());
        params.put("app_source", String.valueOf(m.getAppSource()));
        params.put("token", m.getToken());
        return params;
    }

    public static String getChannelId(int appSource) {
        return String.valueOf(appSource);
    }

    /** url 加上查询参数（值经 URL 编码），空 key/值跳过 */
    public static String buildUrl(String url, Map<String, String> params) {
        if (url == null) return "";
        if (params == null || params.isEmpty()) return url;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    /** http/https 且有主机名 */
    public static boolean isValidUrl(String url) {
        return url != null && okhttp3.HttpUrl.parse(url) != null;
    }
}

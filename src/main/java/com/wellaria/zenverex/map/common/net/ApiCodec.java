package com.wellaria.zenverex.map.common.net;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.security.SecurityManager;

import java.util.Map;

import okhttp3.Headers;

/**
 * 响应解码：响应头 x-respj9k0l1m2 为 true 时 data 字段是密文，经 SecurityManager 解密后放回
 */
public class ApiCodec {

    private static final String RESPONSE_ENCRYPT_HEADER = "x-respj9k0l1m2";

    /** 没有加解密实现时不加密请求 */
    public static boolean isRequestEncryptSkipped(String url, Map<String, String> extraParams) {
        return TextUtils.isEmpty(url) || SecurityManager.getInstance().getDelegate() == null;
    }

    public static boolean hasErrorHeader(Headers headers) {
        return headers != null && "true".equals(headers.get(RESPONSE_ENCRYPT_HEADER));
    }

    /** 解码后的响应体；密文解不开时为 null */
    public static String decodeToString(Headers headers, String body, Map<String, Object> utParams) {
        boolean encrypted = hasErrorHeader(headers);
        NetReportHelper.putRspEncrypt(encrypted, utParams);
        if (!encrypted) {
            return body;
        }
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            JsonElement data = json.get("data");
            if (data == null || !data.isJsonPrimitive()) {
                return body;
            }
            String plain = SecurityManager.getInstance().decrypt(data.getAsString());
            if (TextUtils.isEmpty(plain)) {
                return null;
            }
            json.add("data", JsonParser.parseString(plain));
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** 解码并解析为 JsonResult；解不开或不是 JSON 对象时为 null */
    public static JsonResult decodeToResult(Headers headers, String body, Map<String, Object> utParams) {
        String text = decodeToString(headers, body, utParams);
        if (text == null) {
            return null;
        }
        try {
            // a reply without data ("data": null, as a delete answers) is still a result
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            if (json.has("data") && json.get("data").isJsonNull()) json.remove("data");
            return new com.google.gson.Gson().fromJson(json, JsonResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}

package com.wellaria.zenverex.im.encrypt;

import android.content.Context;

import com.wellaria.zenverex.im.HllChatHelper;
import com.wellaria.zenverex.im.bean.IMConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs chat requests with the host app's secret (IEncrypt.secretId).
 */
public class EncryptHelper {
    public static final String KEY_TIMESTAMP = "_t";
    public static final String KEY_SIGN = "_sign";

    /**
     * HMAC-SHA256 over "METHOD&host/path&k=v&...&timestamp" with the parameters sorted by name.
     * Returns the fields to add to the request: the timestamp and, when a secret is set, the sign.
     */
    public static Map<String, Object> genSignature2(Context context, String method, String urlHost,
                                                    Map<String, String> params, String timestamp) {
        Map<String, Object> result = new HashMap<>();
        result.put(KEY_TIMESTAMP, timestamp);
        IMConfig config = HllChatHelper.get().getConfig();
        IEncrypt encrypt = config == null ? null : config.getIEncrypt();
        if (encrypt == null || !encrypt.hasInit() || encrypt.secretId() == null || encrypt.secretId().isEmpty()) {
            return result;
        }
        StringBuilder text = new StringBuilder(String.valueOf(method).toUpperCase()).append('&').append(urlHost);
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append('&').append(timestamp);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(encrypt.secretId().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            result.put(KEY_SIGN, hex.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}

package com.wellaria.zenverex.map.common.security;

import android.content.Context;

import java.util.HashMap;

import okhttp3.Request;

/**
 * 宿主提供的签名、加解密
 */
public interface ISecurityDelegate {
    HashMap<String, String> genSignature2(Context context, String appId, String appSecret,
                                          HashMap<String, String> params, String timestamp, boolean isDebug);

    String toSecurityParams(HashMap<String, String> params);

    Request getSecurityUniqueId(Request request);

    HashMap<String, String> onHttpRequest(String url, HashMap<String, String> params, HashMap<String, String> header);

    String getEncryptValue(String value);

    String getDecryptValue(String value);
}

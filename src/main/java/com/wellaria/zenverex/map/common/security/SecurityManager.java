package com.wellaria.zenverex.map.common.security;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 签名与加解密入口：交给宿主 delegate；没有 delegate 时不签名、不加密（原样返回）
 */
public class SecurityManager {
    private static final SecurityManager INSTANCE = new SecurityManager();
    private ISecurityDelegate delegate;

    public static SecurityManager getInstance() {
        return INSTANCE;
    }

    public void setDelegate(ISecurityDelegate delegate) {
        this.delegate = delegate;
    }

    public ISecurityDelegate getDelegate() {
        return delegate;
    }

    public String encrypt(String value) {
        return delegate == null ? value : delegate.getEncryptValue(value);
    }

    public String decrypt(String value) {
        return delegate == null ? value : delegate.getDecryptValue(value);
    }

    public Request getSecurityUniqueId(Request request) {
        return delegate == null ? request : delegate.getSecurityUniqueId(request);
    }

    /** 为 method + url 的请求生成签名头；签名参数含查询参数、请求方法和地址 */
    public Map<String, String> genSignature(Context context, String method, String url,
                                            Map<String, String> queryParams, String timestamp, boolean isDebug) {
        if (delegate == null) return new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        if (queryParams != null) params.putAll(queryParams);
        params.put("method", method);
        params.put("url", url);
        HashMap<String, String> result = delegate.genSignature2(context, "", "", params, timestamp, isDebug);
        return result == null ? new HashMap<>() : result;
    }
}

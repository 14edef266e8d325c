package com.wellaria.zenverex.offline.webview.widget;

/**
 * OffWebProxyFactory returns either a real proxy or the empty one that returns the URL as given.
 */
public interface IOfflineWebViewProxy {
    /**
     * 重写url地址
     *
     * @param originUrl 原始url
     * @return 重写后的url
     */
    String rewriteUrl(String originUrl);


    /**
     * 释放资源
     */
    void release();
}

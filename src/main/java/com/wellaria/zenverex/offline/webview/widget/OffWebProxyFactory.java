/*
 * Picks the URL-rewriting proxy for an offline web view. It returns the real proxy once the
 * offline manager reports it is initialized, and a pass-through no-op proxy before that.
 */
package com.wellaria.zenverex.offline.webview.widget;

import com.wellaria.zenverex.offline.webview.OfflineWebViewManager;

/**
 * 拦截器的工厂类
 */
public class OffWebProxyFactory {

    public static IOfflineWebViewProxy createProxy(IOfflineWebView offlineWebView) {
        //SDK初始化了，才创建真正的Proxy， 否则还是用空的实现。
        if (OfflineWebViewManager.getInstance().isInitialized()) {
            return new OfflineWebViewProxy(offlineWebView);
        } else {
            return new EmptyOfflineWebViewProxy();
        }
    }

}

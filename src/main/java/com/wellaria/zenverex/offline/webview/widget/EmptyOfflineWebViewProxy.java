/*
 * No-op proxy: rewriteUrl returns the given URL unchanged, and release does nothing.
 */
package com.wellaria.zenverex.offline.webview.widget;

public class EmptyOfflineWebViewProxy implements IOfflineWebViewProxy {
    @Override
    public String rewriteUrl(String url) {
        return url;
    }


    @Override
    public void release() {

    }
}

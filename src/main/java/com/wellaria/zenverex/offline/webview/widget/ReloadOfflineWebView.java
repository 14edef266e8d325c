package com.wellaria.zenverex.offline.webview.widget;

/**
 * An offline web view that reloads itself when its package was updated.
 */
public interface ReloadOfflineWebView extends IOfflineWebView {
    void reload();
}

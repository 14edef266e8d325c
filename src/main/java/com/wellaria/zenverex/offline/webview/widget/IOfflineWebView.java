package com.wellaria.zenverex.offline.webview.widget;

/**
 * A web view whose urls may be served from an offline package.
 */
public interface IOfflineWebView {
}

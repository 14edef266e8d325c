package com.wellaria.zenverex.offline.webview.matcher;

/**
 * Names the offline package (business name) a page url belongs to; empty or null for none.
 */
public interface BisNameMatcher {
    String match(String url);
}

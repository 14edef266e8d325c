package com.wellaria.zenverex.offline.webview.matcher;

import android.net.Uri;

/**
 * The package named by the url's "offweb" query parameter (put there by the offline rules).
 */
public class DefaultMatcher implements BisNameMatcher {
    @Override
    public String match(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.isHierarchical() ? uri.getQueryParameter("offweb") : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}

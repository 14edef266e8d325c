// Stand-in for Sensors Analytics (JS bridge hook): the SDK's hook on WebView loads; it keeps the last URL each view loaded.
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class JSHookAop {
    private static final Map<View, String> lastUrls = new WeakHashMap<>();

    public static void loadUrl(View webView, String url) {
        if (webView != null) lastUrls.put(webView, url);
    }

    public static void loadDataWithBaseURL(View webView, String baseUrl, String data, String mimeType,
                                           String encoding, String historyUrl) {
        if (webView != null) lastUrls.put(webView, baseUrl);
    }
}

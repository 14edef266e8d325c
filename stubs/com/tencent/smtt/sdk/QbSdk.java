// Stand-in for the X5 web core entry (com.tencent.smtt.sdk.QbSdk): clears android.webkit caches.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public static void clearAllWebViewCache(Context context, boolean clearAllX5Cache) {
        android.webkit.WebStorage.getInstance().deleteAllData();
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }
}

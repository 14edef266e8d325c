// Stand-in for the X5 web core (com.tencent.smtt.sdk.WebView): hands on to android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The X5 settings view of this web view's android.webkit settings. */
    public WebSettings getX5Settings() {
        return new WebSettings(getSettings());
    }
}

package com.wellaria.zenverex.offline.webview.widget;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wellaria.zenverex.offline.webview.OfflineWebViewManager;
import com.wellaria.zenverex.offline.webview.utils.PackageUtil;

import java.io.File;

/**
 * Serves a web view's pages from their offline package: a url whose package is installed is
 * rewritten to the package's file (same path, query and fragment); the package is then checked
 * for updates, and the page reloads when one is installed.
 */
public class OfflineWebViewProxy implements IOfflineWebViewProxy {

    private final IOfflineWebView webView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String bisName = "";

    public OfflineWebViewProxy(IOfflineWebView webView) {
        this.webView = webView;
    }

    public String getBisName() {
        return bisName;
    }

    @Override
    public String rewriteUrl(String originUrl) {
        OfflineWebViewManager manager = OfflineWebViewManager.getInstance();
        if (!manager.isEnabled() || TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        String name = manager.matchName(originUrl);
        if (TextUtils.isEmpty(name) || (manager.getInterceptor() != null && manager.getInterceptor().intercept(name))) {
            return originUrl;
        }
        bisName = name;
        manager.getPageManager().addProxy(this);
        manager.checkAndUpdate(name);
        if (!PackageUtil.isInstalled(name)) {
            return originUrl;
        }
        Uri uri = Uri.parse(originUrl);
        String path = uri.getPath() == null || uri.getPath().isEmpty() || uri.getPath().endsWith("/")
                ? (uri.getPath() == null ? "/" : uri.getPath()) + "index.html" : uri.getPath();
        File file = new File(PackageUtil.getPackagePath(name), path);
        if (!file.exists()) {
            return originUrl;
        }
        return Uri.fromFile(file).buildUpon()
                .encodedQuery(uri.getEncodedQuery())
                .encodedFragment(uri.getEncodedFragment())
                .build().toString();
    }

    /** The package was updated: reload the page. */
    public void refresh() {
        if (webView instanceof ReloadOfflineWebView) {
            main.post(((ReloadOfflineWebView) webView)::reload);
        }
    }

    @Override
    public void release() {
        OfflineWebViewManager.getInstance().getPageManager().removeProxy(this);
    }
}

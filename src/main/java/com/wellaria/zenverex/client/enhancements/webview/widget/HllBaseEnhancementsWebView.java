/*
 * A WebView whose loadUrl passes each URL through two rewrites before loading: OffWebParamsUtil
 * adds or replaces offweb, and then the offline proxy from OffWebProxyFactory rewrites the result.
 * The page-status tracker receives the URL after the first rewrite. EnhWebPaintedEggshellManager
 * receives the URL that was shown before the new load. Every constructor calls initComponents, so
 * the proxy and tracker exist before any load, and both destroy and detaching from the window
 * release the proxy.
 */
package com.wellaria.zenverex.client.enhancements.webview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.wellaria.zenverex.client.enhancements.webview.monitor.base.IWebPageStatus;
import com.wellaria.zenverex.client.enhancements.webview.monitor.impl.OfflineWebPageStatus;
import com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.manager.EnhWebPaintedEggshellManager;
import com.wellaria.zenverex.client.enhancements.webview.util.OffWebParamsUtil;
import com.wellaria.zenverex.offline.webview.widget.IOfflineWebViewProxy;
import com.wellaria.zenverex.offline.webview.widget.OffWebProxyFactory;
import com.wellaria.zenverex.offline.webview.widget.ReloadOfflineWebView;

import java.util.Map;

public class HllBaseEnhancementsWebView extends WebView implements IWebPageStatus, ReloadOfflineWebView {

    public HllBaseEnhancementsWebView(Context context) {
        super(context);
        initComponents();
    }

    public HllBaseEnhancementsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponents();
    }

    public HllBaseEnhancementsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponents();
    }

    private IOfflineWebViewProxy offlineProxy;

    private IWebPageStatus pageStatus;

    /**
     * This runs for each instance, so openPaintedEggshell is called once for every WebView
     * created.
     */
    private void initComponents() {
        offlineProxy = OffWebProxyFactory.createProxy(this);
        pageStatus = new OfflineWebPageStatus();
        //初始化采蛋壳工具
        EnhWebPaintedEggshellManager.Companion.getInstance().openPaintedEggshell(getContext());
    }

    @Override
    public void loadUrl(String url) {
        String url2 = OffWebParamsUtil.rewriteUrl(url);
        // super.loadUrl has not run yet, so getUrl() still gives the previous page, which may be
        // null on the first load.
        EnhWebPaintedEggshellManager.Companion.getInstance().setCurPageUrl(getUrl());
        pageStatus.onLoadUrl(url2);
        // The offweb rewrite happens first, so the proxy sees the URL that already carries offweb.
        super.loadUrl(offlineProxy.rewriteUrl(url2));
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        String url2 = OffWebParamsUtil.rewriteUrl(url);
        EnhWebPaintedEggshellManager.Companion.getInstance().setCurPageUrl(getUrl());
        pageStatus.onLoadUrl(url2);
        super.loadUrl(offlineProxy.rewriteUrl(url2), additionalHttpHeaders);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both destroy and onDetachedFromWindow call release, so it can run twice for one view.
        offlineProxy.release();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        offlineProxy.release();
    }

    @Override
    public void onH5LoadFinish() {
        pageStatus.onH5LoadFinish();
    }

    public interface OnScrollChangeListener {
        void onCustomScrollChanged(View v, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener scrollChangeListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onCustomScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnCustomScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    @Override
    public void onLoadUrl(String url) {
        // The URL goes straight to the tracker without either rewrite.
        pageStatus.onLoadUrl(url);
    }
}

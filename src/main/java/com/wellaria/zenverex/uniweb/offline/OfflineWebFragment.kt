/*
 * Shows offline pages in a web fragment. Before the base client setup runs, it creates an offline
 * proxy and a page-status tracker, and installs a URL replacer. The replacer rewrites each URL's
 * parameters, records the result in the tracker, and then lets the proxy map it. When the web
 * definition is created, the same tracker goes to OfflineJsBridgeFactory, so the page's
 * loadSuccess notice reaches it. The proxy is released once the base destroy has finished.
 */
package com.wellaria.zenverex.uniweb.offline

import android.os.Bundle
import com.wellaria.zenverex.client.enhancements.webview.monitor.base.IWebPageStatus
import com.wellaria.zenverex.client.enhancements.webview.monitor.impl.OfflineWebPageStatus
import com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.manager.EnhWebPaintedEggshellManager
import com.wellaria.zenverex.client.enhancements.webview.util.OffWebParamsUtil
import com.wellaria.zenverex.offline.webview.widget.IOfflineWebView
import com.wellaria.zenverex.offline.webview.widget.IOfflineWebViewProxy
import com.wellaria.zenverex.offline.webview.widget.OffWebProxyFactory
import com.wellaria.zenverex.uniweb.UniWebFragment
import com.wellaria.zenverex.uniweb.interceptor.UrlReplacer
import com.wellaria.zenverex.uniweb.module.UniWebDefinition
import com.wellaria.zenverex.uniweb.view.UniWebView

/**
 * 离线WebView界面
 */
open class OfflineWebFragment : UniWebFragment() {

    private var mOfflineWebViewProxy: IOfflineWebViewProxy? = null
    private var mWebPageStatus: IWebPageStatus? = null

    /**
     * The proxy, tracker and replacer are all set before super.initWebClient, so the base setup
     * already sees them.
     */
    override fun initWebClient(webView: UniWebView, savedInstanceState: Bundle?) {
        mOfflineWebViewProxy = OffWebProxyFactory.createProxy(object : IOfflineWebView {})
        mWebPageStatus = OfflineWebPageStatus()
        webView.setUrlReplacer(object : UrlReplacer {
            override fun rewriteUrl(originalUrl: String?, extraHeaders: MutableMap<String, String>?): String? {
                val url = OffWebParamsUtil.rewriteUrl(originalUrl)
                // The tracker gets the parameter-rewritten URL, not the URL the proxy maps it to.
                mWebPageStatus?.onLoadUrl(url)
                // If the proxy is null or returns null, the original URL is returned rather than
                // the parameter-rewritten one.
                return mOfflineWebViewProxy?.rewriteUrl(url) ?: originalUrl
            }

        })
        super.initWebClient(webView, savedInstanceState)
        // Runs after the base setup, so initialUrl is passed as set up by the base fragment.
        EnhWebPaintedEggshellManager.getInstance().setCurPageUrl(initialUrl)
    }

    override fun onWebDefinitionCreated(webDefinition: UniWebDefinition) {
        super.onWebDefinitionCreated(webDefinition)
        // The lambda reads mWebPageStatus each time it is invoked. An invocation before
        // initWebClient hands the factory null.
        webDefinition.jsBridgeHandlerFactory({ OfflineJsBridgeFactory(mWebPageStatus) })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release comes after super.onDestroy, so the base teardown still has the proxy available.
        mOfflineWebViewProxy?.release()
    }

    companion object {

        @JvmStatic
        fun newInstance(url: String, title: String?, webModuleKey: String?, isShowToolbar: Boolean): OfflineWebFragment {
            // Identical to createFragment.
            return createFragment(url, title, webModuleKey, isShowToolbar)
        }

        @JvmStatic
        fun createFragment(url: String, title: String?, webModuleKey: String?, isShowToolbar: Boolean): OfflineWebFragment {
            val fragment = OfflineWebFragment()
            // Arguments come from the base class's buildArguments.
            fragment.arguments = buildArguments(url, title, webModuleKey, isShowToolbar)
            return fragment
        }
    }

}

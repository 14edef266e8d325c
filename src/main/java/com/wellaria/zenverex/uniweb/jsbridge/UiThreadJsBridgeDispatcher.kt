package com.wellaria.zenverex.uniweb.jsbridge

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import org.json.JSONObject
import timber.log.Timber

/**
 * Takes page calls `{"action": ..., "callback": ...}` posted through the "uniweb" JavaScript
 * interface and hands them, on the UI thread, to the first handler whose factory names the action.
 * A reply calls the page's function named by "callback" with the given values.
 */
open class UiThreadJsBridgeDispatcher {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var webView: WebView? = null
    private var webViewOwner: WebViewOwner? = null
    private var factories: List<JsBridgeHandlerFactory<WebViewOwner>> = emptyList()
    private val handlers = hashMapOf<JsBridgeHandlerFactory<WebViewOwner>, JsBridgeHandler>()

    fun attach(webView: WebView?, owner: WebViewOwner, factories: List<JsBridgeHandlerFactory<WebViewOwner>>) {
        this.webView = webView
        this.webViewOwner = owner
        this.factories = factories
        webView?.addJavascriptInterface(this, JS_INTERFACE_NAME)
    }

    @JavascriptInterface
    fun postMessage(message: String?) {
        mainHandler.post { dispatch(message) }
    }

    /**
     * Returning true keeps the call from the handlers (taken care of here).
     */
    open fun dispatchWebCallOnUiThread(string: String): Boolean = false

    fun dispatch(message: String?): Boolean {
        if (message == null || dispatchWebCallOnUiThread(message)) return false
        val (action, data) = parseJsBridgeCall(message) ?: return false
        val owner = webViewOwner ?: return false
        val callback = createCallback(data.optString("callback"))
        for (factory in factories) {
            if (!factory.actions.contains(action)) continue
            val handler = handlers.getOrPut(factory) { factory.create(owner) }
            JsBridgeUtils.jsbridgeListener.forEach { it.onExecuteStart(action) }
            val handled = try {
                handler.handler(action, data, callback)
            } catch (t: Throwable) {
                Timber.tag("uniweb").e(t)
                false
            } finally {
                JsBridgeUtils.jsbridgeListener.forEach { it.onExecuteEnd(action) }
            }
            if (handled) return true
        }
        return false
    }

    private fun createCallback(name: String): JsBridgeCallback {
        if (name.isBlank()) return EmptyJsBridgeCallback()
        return object : JsBridgeCallback {
            override fun onCallback(vararg data: Any?) {
                val script = buildCallbackScript(name, *data)
                mainHandler.post { webView?.evaluateJavascript(script, null) }
            }
        }
    }

    companion object {
        const val JS_INTERFACE_NAME = "uniweb"

        /**
         * `name("a","b")`; arrays are sent as their items, null as null.
         */
        @JvmStatic
        fun buildCallbackScript(name: String, vararg data: Any?): String {
            val args = mutableListOf<Any?>()
            data.forEach {
                when (it) {
                    is Array<*> -> args.addAll(it)
                    is Collection<*> -> args.addAll(it)
                    else -> args.add(it)
                }
            }
            return args.joinToString(",", "$name(", ")") {
                if (it == null) "null" else JSONObject.quote(it.toString())
            }
        }
    }
}

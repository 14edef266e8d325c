package com.wellaria.zenverex.uniweb.module

import androidx.fragment.app.Fragment
import com.tencent.smtt.sdk.WebSettings
import com.wellaria.zenverex.uniweb.interceptor.UrlLoadInterceptor
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.SyncJsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.UiThreadJsBridgeDispatcher
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner

/**
 * What one web page gets: settings, headers, cookies, bridges. The web module and the containers
 * add to it; the blocks run when the web view is set up.
 */
class UniWebDefinition(
    val webViewOwner: WebViewOwner,
    val targetComponent: Fragment
) {
    private val appInfoBlocks = mutableListOf<() -> Map<String, String>>()
    private val webSettingsBlocks = mutableListOf<(String?, WebSettings) -> Unit>()
    private val headersBlocks = mutableListOf<(String?, Map<String, String>) -> Map<String, String>>()
    private val cookiesBlocks = mutableListOf<() -> Map<String, List<String>>>()
    private var dispatcherBlock: (() -> UiThreadJsBridgeDispatcher)? = null
    private val factoryBlocks = mutableListOf<() -> List<JsBridgeHandlerFactory<WebViewOwner>>>()
    private val syncFactoryBlocks = mutableListOf<() -> SyncJsBridgeHandlerFactory<WebViewOwner>>()
    private val urlLoadInterceptors = mutableListOf<UrlLoadInterceptor>()

    fun appInfo(block: () -> Map<String, String>) {
        appInfoBlocks.add(block)
    }

    fun webSettings(block: (url: String?, settings: WebSettings) -> Unit) {
        webSettingsBlocks.add(block)
    }

    fun headers(block: (url: String?, headers: Map<String, String>) -> Map<String, String>) {
        headersBlocks.add(block)
    }

    fun cookies(block: () -> Map<String, List<String>>) {
        cookiesBlocks.add(block)
    }

    fun jsBridgeDispatcher(block: () -> UiThreadJsBridgeDispatcher) {
        dispatcherBlock = block
    }

    fun jsBridgeHandlerFactories(block: () -> List<JsBridgeHandlerFactory<WebViewOwner>>) {
        factoryBlocks.add(block)
    }

    fun jsBridgeHandlerFactory(block: () -> JsBridgeHandlerFactory<WebViewOwner>) {
        factoryBlocks.add { listOf(block()) }
    }

    fun syncJsBridgeHandlerFactory(block: () -> SyncJsBridgeHandlerFactory<WebViewOwner>) {
        syncFactoryBlocks.add(block)
    }

    fun addUrlLoadInterceptor(interceptor: UrlLoadInterceptor) {
        urlLoadInterceptors.add(interceptor)
    }

    fun buildAppInfo(): Map<String, String> = HashMap<String, String>().also { map ->
        appInfoBlocks.forEach { map.putAll(it()) }
    }

    fun applyWebSettings(url: String?, settings: WebSettings) {
        webSettingsBlocks.forEach { it(url, settings) }
    }

    fun buildHeaders(url: String?): Map<String, String> =
        headersBlocks.fold(emptyMap()) { headers, block -> block(url, headers) }

    fun buildCookies(): Map<String, List<String>> = HashMap<String, List<String>>().also { map ->
        cookiesBlocks.forEach { map.putAll(it()) }
    }

    fun buildDispatcher(): UiThreadJsBridgeDispatcher = dispatcherBlock?.invoke() ?: UiThreadJsBridgeDispatcher()

    fun buildFactories(): List<JsBridgeHandlerFactory<WebViewOwner>> = factoryBlocks.flatMap { it() }

    fun buildSyncFactories(): List<SyncJsBridgeHandlerFactory<WebViewOwner>> = syncFactoryBlocks.map { it() }

    fun getUrlLoadInterceptors(): List<UrlLoadInterceptor> = urlLoadInterceptors
}

package com.wellaria.zenverex.client.enhancements.webview.offline.provider

import com.wellaria.zenverex.client.enhancements.webview.EnhancementsWebParamsConfig
import com.wellaria.zenverex.client.enhancements.webview.monitor.manager.EnhWebNetworkManager
import com.wellaria.zenverex.offline.webview.provider.IOkhttpProvider
import okhttp3.OkHttpClient

class OkhttpClientProvider(private val config: EnhancementsWebParamsConfig) : IOkhttpProvider {
    override fun get(): OkHttpClient = EnhWebNetworkManager.instance.okhttpClient
}

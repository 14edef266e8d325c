package com.wellaria.zenverex.client.enhancements.webview.offline.provider

import com.wellaria.zenverex.client.enhancements.webview.EnhancementsWebParamsConfig
import com.wellaria.zenverex.client.enhancements.webview.monitor.manager.EnhWebNetworkManager
import com.wellaria.zenverex.offline.webview.provider.IExecutorServiceProvider
import java.util.concurrent.ExecutorService

class ExecutorServiceProvider(private val config: EnhancementsWebParamsConfig) : IExecutorServiceProvider {
    override fun get(): ExecutorService = EnhWebNetworkManager.instance.executorService
}

package com.bellarix.lib_common_base.module

import kotlinx.coroutines.CoroutineScope

/**
 * Implemented in another module and resolved lazily through ProviderManager.app.
 */
interface IAppProvider {
    /**
     * 初始化三方
     * 注意：启动速度
     */
    fun init()

    /**
     * 异步初始化任务
     * 注意：启动速度
     */
    fun initAsync(scope: CoroutineScope)

    /**
     * 预加载三方sdk 等
     * @param scope scope
     */
    fun preload(scope: CoroutineScope)

}

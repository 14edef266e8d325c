/*
 * Looks up one implementation per provider interface through TheRouter the first time each
 * property is read, then reuses it; checkProcess runs before each lookup but does nothing.
 */
package com.bellarix.lib_common_base.module

import com.therouter.TheRouter
import com.sydavex.util.XLUtils

object ProviderManager {
    val app: IAppProvider by lazy {
        checkProcess()
        obtainProvider(IAppProvider::class.java)
    }

    val order: IMainProvider by lazy {
        checkProcess()
        obtainProvider(IMainProvider::class.java)
    }

    val third: IThirdProvider by lazy {
        checkProcess()
        obtainProvider(IThirdProvider::class.java)
    }

    private fun checkProcess() {
        // 目前不做进程校验
    }

    /**
     * 获取一个模块对象
     *
     * @param service 服务类
     * @return 实例对象
     */
    private fun <T> obtainProvider(service: Class<T>): T {
        // A null lookup throws NullPointerException here, and the lazy property stays unset, so
        // the next read tries again.
        val impl = TheRouter.get(service)?.let { XLUtils.cast<T>(it) }!!
        return impl
    }
}

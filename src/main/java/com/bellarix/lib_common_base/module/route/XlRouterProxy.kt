package com.bellarix.lib_common_base.module.route

/**
 * 路由proxy，包装路由框架
 *
 */
object XlRouterProxy {

    /**
     * Each call returns a new XlARouter with its own Navigator.
     */
    @JvmStatic
    fun newInstance(path: String): IRouter {
        return XlARouter(path)
    }
}

package com.bellarix.app.workflow.main_task

import android.app.Application
import android.content.Context

import com.therouter.TheRouter

import com.bellarix.app.di.routerPathReplace
import com.bellarix.app.workflow.XLTask

/**
 * Starts TheRouter (auto init is off): loads the route tables and service providers.
 */
fun startTheRouterTask(application: Application) {
    TheRouter.init(application)
}

/**
 * 路由初始化：路径替换和拦截器
 */
class TheRouterTask(context: Context) : XLTask(context, "TheRouterTask", true) {
    override fun run(context: Context?) {
        super.run(context)
        context?.let { routerPathReplace(it) }
    }
}

// Stand-in for TheRouter (router library): handles a navigation to an action path (TheRouter.addActionInterceptor).
package com.therouter.router.action.interceptor

import android.content.Context
import com.therouter.router.Navigator

abstract class ActionInterceptor {
    /**
     * true when the action was handled.
     */
    open fun handle(context: Context, navigator: Navigator): Boolean = false
}

/*
 * Registers a TheRouter interceptor for the start-activity action. When the action fires, it
 * URL-decodes the "path" extra and navigates to it.
 */
package com.melvavex.lib.tesla.di

import android.content.Context
import android.text.TextUtils
import com.therouter.TheRouter
import com.therouter.router.Navigator
import com.therouter.router.action.interceptor.ActionInterceptor
import java.net.URLDecoder

const val ACTION_START_ACTIVITY = "sydavex://action/start_activity"

fun init(context: Context) {
    TheRouter.addActionInterceptor(ACTION_START_ACTIVITY, object : ActionInterceptor() {
        override fun handle(context: Context, navigator: Navigator): Boolean {
            super.handle(context, navigator)
            val path = navigator.extras.getString("path", "")
            // An empty or missing path returns false, so the action is reported unhandled and no
            // navigation happens.
            if (TextUtils.isEmpty(path)) return false
            Navigator(URLDecoder.decode(path)).navigation()
            return true
        }
    })
}

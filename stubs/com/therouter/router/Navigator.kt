// Stand-in for TheRouter (router library): a navigation to a path: extras, flags, then opens the Activity the route names or makes its Fragment.
package com.therouter.router

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.therouter.TheRouter
import com.therouter.getApplicationContext
import com.therouter.router.interceptor.NavigationCallback
import java.io.Serializable

const val KEY_INTENT_FLAGS = "therouter_intent_flags"

class Navigator @JvmOverloads constructor(path: String?, private val intent: Intent? = null) {
    val extras = Bundle()
    val url: String?

    init {
        var fixed = path
        for (handle in pathFixHandles) fixed = handle.fix(fixed)
        url = fixed
        // Query parameters of the path become string extras
        if (fixed != null && fixed.contains('?')) {
            try {
                val uri = Uri.parse(fixed)
                uri.queryParameterNames.forEach { extras.putString(it, uri.getQueryParameter(it)) }
            } catch (ignored: Exception) {
            }
        }
    }

    fun withString(key: String?, value: String?) = apply { extras.putString(key, value) }
    fun withInt(key: String?, value: Int) = apply { extras.putInt(key, value) }
    fun withLong(key: String?, value: Long) = apply { extras.putLong(key, value) }
    fun withBoolean(key: String?, value: Boolean) = apply { extras.putBoolean(key, value) }
    fun withSerializable(key: String?, value: Serializable?) = apply { extras.putSerializable(key, value) }
    fun withParcelable(key: String?, value: Parcelable?) = apply { extras.putParcelable(key, value) }
    fun withBundle(key: String?, value: Bundle?) = apply { extras.putBundle(key, value) }
    fun with(value: Bundle?) = apply { if (value != null) extras.putAll(value) }
    fun withFlags(flags: Int) = apply { extras.putInt(KEY_INTENT_FLAGS, flags) }
    fun addFlags(flags: Int) = apply { extras.putInt(KEY_INTENT_FLAGS, extras.getInt(KEY_INTENT_FLAGS) or flags) }

    /**
     * The matched route with this navigator's extras, after the replace interceptors; null when no
     * route matches.
     */
    private fun matchRoute(): RouteItem? {
        var item = matchRouteMap(url) ?: return null
        item.extras.putAll(extras)
        for (interceptor in replaceInterceptors) {
            val oldPath = item.path
            item = interceptor.replace(item) ?: return null
            if (item.path != oldPath) {
                matchRouteMap(item.path)?.let { item.className = it.className }
            }
        }
        return item
    }

    /**
     * Makes the Fragment the route names, with the extras as its arguments.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> createFragment(): T {
        val item = matchRoute() ?: return null as T
        return try {
            val fragment = Class.forName(item.className).getDeclaredConstructor().newInstance()
            fragment.javaClass.getMethod("setArguments", Bundle::class.java).invoke(fragment, item.extras)
            fragment as T
        } catch (e: Exception) {
            if (TheRouter.isDebug()) e.printStackTrace()
            null as T
        }
    }

    @JvmOverloads
    fun navigation(context: Context? = null, callback: NavigationCallback? = null) {
        start(context, -1, callback)
    }

    fun navigation(activity: Activity?, requestCode: Int, callback: NavigationCallback? = null) {
        start(activity, requestCode, callback)
    }

    private fun start(ctx: Context?, requestCode: Int, callback: NavigationCallback?) {
        val context = ctx ?: getApplicationContext() ?: return
        if (intent != null) {
            startIntent(context, intent, requestCode)
            return
        }
        // An action path runs its interceptors instead of opening a page
        val actions = TheRouter.actionInterceptors[url?.substringBefore('?')]
        if (!actions.isNullOrEmpty()) {
            actions.forEach { it.handle(context, this) }
            return
        }
        val match = matchRoute()
        if (match == null) {
            callback?.onLost(this)
            return
        }
        callback?.onFound(this)
        routeInterceptor(match) { item ->
            val intent = Intent()
            intent.component = ComponentName(context.packageName, item.className)
            intent.putExtras(item.extras)
            intent.addFlags(item.extras.getInt(KEY_INTENT_FLAGS))
            startIntent(context, intent, requestCode)
            callback?.onArrival(this)
        }
    }

    private fun startIntent(context: Context, intent: Intent, requestCode: Int) {
        if (context is Activity) {
            if (requestCode >= 0) context.startActivityForResult(intent, requestCode)
            else context.startActivity(intent)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

/**
 * One @Autowired field of a generated *__TheRouter__Autowired class.
 */
class AutowiredItem(
    val type: String,
    val key: String,
    val id: Int,
    val args: String,
    val className: String,
    val fieldName: String,
    val required: Boolean,
    val description: String
)

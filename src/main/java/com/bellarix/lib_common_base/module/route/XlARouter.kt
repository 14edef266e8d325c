/*
 * Wraps one TheRouter Navigator, built from the path at construction, and forwards each put or
 * flag call to it, returning itself so calls chain. Every navigation overload leads into one of
 * the two callback-taking forms, and all of them return an empty string. The extra methods for
 * Parcelable, List, keyless Bundle and Fragment are reachable only when holding an XlARouter, not
 * through IRouter.
 */
package com.bellarix.lib_common_base.module.route

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

import com.therouter.TheRouter
import com.therouter.router.Navigator
import com.therouter.router.interceptor.NavigationCallback

import java.io.Serializable

/**
 * 基于TheRouter的路由实现
 * 使用XlRouterProxy.newInstance("xxxx").put("xxx", "yyy").navigation()
 *
 */
class XlARouter(path: String) : IRouter {
    /**
     * Every builder call changes this one navigator, so an instance describes a single navigation.
     */
    private var mNavigator: Navigator

    override fun addFlag(flag: Int): IRouter {
        mNavigator.addFlags(flag)
        return this
    }

    fun withFlag(flag: Int): IRouter {
        mNavigator.withFlags(flag)
        return this
    }

    override fun put(key: String, value: Int): IRouter {
        mNavigator.withInt(key, value)
        return this
    }

    override fun put(key: String, value: String?): IRouter {
        mNavigator.withString(key, value)
        return this
    }

    override fun put(key: String, value: Boolean): IRouter {
        mNavigator.withBoolean(key, value)
        return this
    }

    override fun put(key: String, value: Long): IRouter {
        mNavigator.withLong(key, value)
        return this
    }

    override fun put(key: String, value: Serializable?): IRouter {
        mNavigator.withSerializable(key, value)
        return this
    }

    fun <T : Serializable?> put(key: String, value: List<T>?): IRouter {
        // The cast requires the List implementation itself to be Serializable; otherwise it throws
        // ClassCastException.
        mNavigator.withSerializable(key, value as Serializable?)
        return this
    }

    fun put(key: String, value: Parcelable?): IRouter {
        mNavigator.withParcelable(key, value)
        return this
    }

    fun put(value: Bundle?): IRouter {
        mNavigator.with(value)
        return this
    }

    override fun put(key: String, value: Bundle?): IRouter {
        mNavigator.withBundle(key, value)
        return this
    }

    /**
     * T is inferred at the call site, so a mismatched type fails at the caller's cast.
     */
    fun <T : Fragment?> getFragment(): T {
        return mNavigator.createFragment()
    }

    override fun navigation(): String {
        // Goes through the context form with a null context.
        navigation(null)
        return ""
    }

    override fun navigation(context: Context?): String {
        navigation(context, null)
        return ""
    }

    fun navigation(
        context: Context?,
        callback: NavigationCallback?
    ): String {
        mNavigator.navigation(context, callback)
        return ""
    }

    override fun navigation(activity: Activity?, requestCode: Int): String {
        navigation(activity, requestCode, null)
        return ""
    }

    fun navigation(
        activity: Activity?,
        requestCode: Int,
        callback: NavigationCallback?
    ): String {
        mNavigator.navigation(activity, requestCode, callback)
        return ""
    }

    init {
        mNavigator = TheRouter.build(path)
    }
}

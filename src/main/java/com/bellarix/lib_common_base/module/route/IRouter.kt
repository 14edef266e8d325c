/*
 * Defines a fluent route builder: each addFlag and put returns an IRouter so calls can be chained,
 * and a navigation call ends the chain and returns a String.
 */
package com.bellarix.lib_common_base.module.route

import android.app.Activity
import android.content.Context
import android.os.Bundle

import java.io.Serializable

/**
 * 路由proxy接口.
 *
 */
interface IRouter {
    fun addFlag(flag: Int): IRouter
    fun put(key: String, value: Int): IRouter
    fun put(key: String, value: String?): IRouter
    fun put(key: String, value: Boolean): IRouter
    fun put(key: String, value: Long): IRouter
    fun put(key: String, value: Serializable?): IRouter
    fun put(key: String, value: Bundle?): IRouter
    fun navigation(): String
    fun navigation(context: Context?): String
    fun navigation(activity: Activity?, requestCode: Int): String
}

/*
 * Declares host-supplied settings and hooks, such as environment view handling, host style,
 * version name and screen options; getFoundationDelegate returns the implementation registered
 * with TheRouter, or null.
 */
package com.sydavex.router

import android.view.View
import com.therouter.TheRouter
import com.sydavex.foundation.vo.HostStyle

interface IFoundationDelegate {

    fun hideEnvView(): Boolean

    fun onEnvViewClick(): View.OnClickListener

    fun getHostStyle(): HostStyle

    fun getBuildVersionName(): String

    fun getPhone(): String

    fun appStartupMonitorInterrupt(tag: String)

    fun keepScreenOn(): Boolean

    fun screenOrientationPortrait(): Int

    fun huaweiAndroid10BadParcelable(): Boolean
}

fun getFoundationDelegate(): IFoundationDelegate? {
    return TheRouter.get(IFoundationDelegate::class.java)
}

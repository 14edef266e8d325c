/*
 * Contract for a routed debug tool that shows panels, messages and actions and reports whether
 * debugging is on.
 */
package com.sydavex.base.delegate

import android.content.Context

/**
 * Debug调试工具服务
 */
interface IDebugProvider {

    fun showDebugPanel(context: Context)

    fun showDebugMessage(context: Context, message: String)
    fun showDebugAction(context: Context, action: () -> Unit)

    fun isDebugEnabled(): Boolean

}

/*
 * Contract for a routed app delegate that supplies an action type and an Activity class.
 */
package com.sydavex.base.delegate

import android.app.Activity

/**
 * App 动作代理
 */
interface IAppDelegate {

    fun getActionType(): Int

    fun getActivityClass(): Class<out Activity>
}

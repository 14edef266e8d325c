/*
 * Declares the upgrade steps a page drives: config update checks, handling upgrade results,
 * showing the mount upgrade, tracking the page name and releasing.
 */
package com.sydavex.upgrade

import android.app.Activity
import com.sydavex.http.vo.DataWrapper

/**
 * Callers always pass the page's Activity.
 */
interface IUpgradeGuard {
    fun release()
    fun checkMdapConfigUpdate(activity: Activity)
    fun handleUpgrade(activity : Activity, wapper : DataWrapper)
    fun showUpgradeWithMount(activity : Activity)
    fun setCurrentPageName(pageName : String?)
}

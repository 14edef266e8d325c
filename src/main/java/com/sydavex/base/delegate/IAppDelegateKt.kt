/*
 * Resolves the app delegate through TheRouter and derives the Activity name used for external
 * launches from it.
 */
package com.sydavex.base.delegate

import com.therouter.TheRouter

/**
 * App Event 动作代理获取
 */
fun getAppDelegate(): IAppDelegate? {
    return TheRouter.get(IAppDelegate::class.java)
}

/**
 * 获取外链拉起Activity
 */
fun getExternalActivityName(): String {
    val appDelegate = getAppDelegate()
    val appDelegateActivityName = appDelegate?.getActivityClass()?.name
    // isNullOrEmpty covers both a missing delegate and an empty class name, and either case uses
    // the fixed fallback name.
    return if (appDelegateActivityName.isNullOrEmpty()) {
        "com.bellarix.user.view.external.ExternalActionHandleActivity"
    } else {
        appDelegateActivityName
    }
}

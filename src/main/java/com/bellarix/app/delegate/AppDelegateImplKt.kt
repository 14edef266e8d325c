/*
 * Returns a new AppDelegateImpl on each call; Java code sees it on AppDelegateImplKt.
 */
@file:JvmName("AppDelegateImplKt")

package com.bellarix.app.delegate

import com.sydavex.base.delegate.IAppDelegate

fun createAppDelegate(): IAppDelegate = AppDelegateImpl()

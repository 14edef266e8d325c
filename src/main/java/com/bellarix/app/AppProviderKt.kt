/*
 * Returns a new AppProvider on each call; Java code sees it on AppProviderKt.
 */
@file:JvmName("AppProviderKt")

package com.bellarix.app

import com.bellarix.lib_common_base.module.IAppProvider

fun createAppProvider(): IAppProvider = AppProvider()

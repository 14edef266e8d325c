/*
 * Returns a new ConfigDelegateImpl on each call; Java code sees it on ConfigDelegateImplKt.
 */
@file:JvmName("ConfigDelegateImplKt")

package com.bellarix.app.delegate

import com.sydavex.third.config.mdap.IConfigProvider

fun createConfigDelegate(): IConfigProvider = ConfigDelegateImpl()

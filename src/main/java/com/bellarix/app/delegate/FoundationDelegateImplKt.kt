/*
 * Returns a new FoundationDelegateImpl on each call; Java code sees it on
 * FoundationDelegateImplKt.
 */
@file:JvmName("FoundationDelegateImplKt")

package com.bellarix.app.delegate

import com.sydavex.router.IFoundationDelegate

fun createFoundationDelegate(): IFoundationDelegate = FoundationDelegateImpl()

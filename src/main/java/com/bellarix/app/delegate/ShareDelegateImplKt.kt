@file:JvmName("ShareDelegateImplKt")

package com.bellarix.app.delegate

import com.sydavex.share.IShareDelegate

/**
 * Returns a new ShareDelegateImpl per call; Java sees it as create() on ShareDelegateImplKt.
 */
@JvmName("create")
fun createShareDelegate(): IShareDelegate = ShareDelegateImpl()

@file:JvmName("UpgradeDelegateImplKt")

package com.bellarix.app.delegate

import com.sydavex.upgrade.delegate.IUpgradeDelegate

/**
 * Returns a new UpgradeDelegateImpl per call; Java sees it as create() on UpgradeDelegateImplKt.
 */
@JvmName("create")
fun createUpgradeDelegate(): IUpgradeDelegate = UpgradeDelegateImpl()

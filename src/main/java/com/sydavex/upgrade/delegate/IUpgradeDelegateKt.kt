/*
 * Resolved through TheRouter on every read, so it is null whenever no implementation is available.
 */
@file:JvmName("IUpgradeDelegateKt")

package com.sydavex.upgrade.delegate

import com.therouter.TheRouter

val upgradeDelegate: IUpgradeDelegate?
    get() = TheRouter.get(IUpgradeDelegate::class.java)

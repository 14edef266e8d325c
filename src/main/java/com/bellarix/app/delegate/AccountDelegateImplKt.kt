/*
 * Returns a new AccountDelegateImpl on each call; Java code sees it on AccountDelegateImplKt.
 */
@file:JvmName("AccountDelegateImplKt")

package com.bellarix.app.delegate

import com.bellarix.account.common.delegate.IAccountDelegate

fun createAccountDelegate(): IAccountDelegate  = AccountDelegateImpl()

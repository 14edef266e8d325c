/*
 * Implements IAccountDelegate without overriding anything, so only the interface's own members
 * apply.
 */
package com.bellarix.app.delegate

import com.bellarix.account.common.delegate.IAccountDelegate

class AccountDelegateImpl : IAccountDelegate

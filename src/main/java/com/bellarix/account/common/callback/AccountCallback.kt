/*
 * Declares one callback that receives a BaseLogoutModel on logout.
 */
package com.bellarix.account.common.callback

import com.bellarix.account.common.model.BaseLogoutModel

interface AccountCallback {
    fun onLogout(logoutModel: BaseLogoutModel)
}

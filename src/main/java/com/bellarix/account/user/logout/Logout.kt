/*
 * Lists the logout reasons as singleton subclasses of a shared base logout model, so callers can
 * match on one closed set of cases.
 */
package com.bellarix.account.user.logout

import com.bellarix.account.common.model.BaseLogoutModel

sealed class Logout : BaseLogoutModel() {
    // 主动重置密码退出登录
    object ResetPwByUser : Logout()
    // 主动退出登录
    object LogoutByUser : Logout()
    // 异常信息导致退出登录
    object LogoutByTokenInvalid : Logout()
    // 网页版退出
    object LogoutByWeb : Logout()
    // 审核未通过退出
    object LogoutByAuditRefused : Logout()
    // 用户注销，清除数据
    object ClearData : Logout()

}

/*
 * Routes a login request either to a one-key login page or to a verification-code login page,
 * depending on a config switch and on whether the cached pre-verification result has expired.
 * Callers pass an optional callback and a stayCurrentPage flag. Both are stored on this singleton
 * so the login screens can read them later, and each goToLogin call overwrites them. hasLogin runs
 * the callback at once for a logged-in account and otherwise starts the same flow. The one-key
 * setup and verify calls are forwarded to XlOneKeyLoginManager.
 */
package com.sydavex.base.usermanager

import android.content.Context
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP

import com.therouter.TheRouter
import com.sydavex.base.config.aKeyLoginEnable
import com.sydavex.base.login.XlOneKeyLoginManager
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.module.IMainProvider
import com.bellarix.lib_common_base.module.route.XlRouterProxy

object XLUserManager {
    var loginCancelAction: (() -> Unit)? = null
    var loginLaterAction: (() -> Unit)? = null

    var stayCurrentPage: Boolean? = true
    fun initOneKeyLogin(context: Context) = XlOneKeyLoginManager.init(context)


    fun goToLogin(
        context: Context? = null,// context 参数不再使用
        stayCurrentPage: Boolean? = true,
        param: String? = "",
        doFun: (() -> Unit)? = null
    ) {
        // Stored before any branching so the callback is kept whichever login page opens; a later
        // call replaces it.
        loginLaterAction = doFun
        this.stayCurrentPage = stayCurrentPage
        if (!aKeyLoginEnable()) {
            verifyCodeLogin(param)
            return
        }
        // On expiry the user goes straight to the code login page and a fresh pre-verify starts,
        // so a later call can use one-key login; if preVerifyPhone returns null, no page opens at
        // all.
        if (XlOneKeyLoginManager.isPreVerifyResultExpired()) {
            // 预取号结果已过期，走验证码登录
            verifyCodeLogin(param)
            // 然后重新预取号
            preVerify()
        } else {
            // 预取号结果有效，走一键登录
            XlOneKeyLoginManager.preVerifyPhone()
                ?.let { oneKeyLogin(it, param) }
        }
    }

    fun preVerify() = XlOneKeyLoginManager.preVerify()
    fun verify(block: (errorCode: Int, phoneNumber: String, loginToken: String, errorMsg: String) -> Unit) =
        XlOneKeyLoginManager.verify(block)

    fun hasLogin(
        context: Context,
        stayCurrentPage: Boolean? = true,
        doFun: (() -> Unit)? = null
    ) {
        if (XLAccountManager.getInstance().isLoggedIn) {
            doFun?.invoke()
        } else {
            goToLogin(context, stayCurrentPage, doFun = doFun)
        }
        // Written again after goToLogin, which already stored the same value, so the logged-in
        // path also updates it.
        this.stayCurrentPage = stayCurrentPage
    }

    private fun oneKeyLogin(
        phoneInfo: String,
        param: String?
    ) {
        // Falls back to false when no IMainProvider is registered or the call yields null.
        val useAdsStyle = TheRouter.get(IMainProvider::class.java)?.hitLoginPageAds()?:false
        // FLAG_ACTIVITY_SINGLE_TOP keeps a repeated request from stacking a second login page when
        // one is already on top.
        TheRouter
            .build("sydavex://login/one_key_login")
            .withString("phoneInfo", phoneInfo)
            .withString("pageFrom", param)
            .withBoolean("useAdsStyle", useAdsStyle)
            .addFlags(FLAG_ACTIVITY_SINGLE_TOP)
            .navigation()
    }

    fun verifyCodeLogin(param: String?) {
        TheRouter.build("sydavex://login/userLogin")
            .withString("param", param)
            .addFlags(FLAG_ACTIVITY_SINGLE_TOP)
            .navigation()
    }

    /**
     * Opens the same code login route through XlRouterProxy with fromOneKeyLogin set to true and
     * no page parameter.
     */
    fun verifyCodeLoginFromOneKeyLogin() {
        XlRouterProxy
            .newInstance("sydavex://login/userLogin")
            .put("fromOneKeyLogin", true)
            .addFlag(FLAG_ACTIVITY_SINGLE_TOP)
            .navigation()
    }
}

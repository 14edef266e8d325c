/*
 * Supplies the HTTP layer with app-side values: city ids from the local repository, the user's
 * phone and session token from the account manager, a config flag, a zero time offset and a fixed
 * OS name. handleErrorCode handles one server code itself. It posts a UI-thread task that logs and
 * shows a message and, only while the user is still logged in, queues a redirect to login plus a
 * "logout" event. Every other code returns false so the caller handles it.
 */
package com.bellarix.app.delegate

import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellaria.zenverex.im.utilcode.util.ActivityUtils
import com.sydavex.base.appmock.AppMockManager
import com.sydavex.base.config.okhttpExecutorOn
import com.sydavex.base.prioritytask.DialogTaskManager
import com.sydavex.base.prioritytask.SplashUtil
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.http.IHttpProvider
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.ss
import com.sydavex.util.showWarnMessage
import com.bellarix.account.user.XLAccountManager
import com.bellarix.llandroidutilcode.util.ThreadUtils
import com.bellarix.user.view.homemerge.homeMergeLog
import com.bellarix.user.view.homemerge.task.ToastTaskManager

internal class HttpDelegateImpl : IHttpProvider {
    override fun locatedCityId(): Int? {
        // parseIntOrZero converts the stored id; the result is null when no located city is
        // stored.
        return LocalCommonRepository.getLocatedCity()?.cityId?.let { parseIntOrZero(it) }
    }

    override fun selectedCityId(): Int? {
        // Unlike locatedCityId, this yields 0 rather than null when no selected city is stored.
        return LocalCommonRepository.getSelectedCity()?.cityId ?: 0
    }

    override fun locatedCityIdOrZero(): Int {
        // Same lookup as locatedCityId, but returns 0 instead of null when nothing is stored.
        return LocalCommonRepository.getLocatedCity()?.cityId?.let { parseIntOrZero(it) } ?: 0
    }

    override fun userPhone(): String? {
        return XLAccountManager.getInstance().loadUserInfo()?.phone
    }

    override fun userToken(): String? {
        return XLAccountManager.getInstance().loadSession()?.token
    }

    /**
     * Returns true only when the code was handled here, which is only 30005.
     */
    override fun handleErrorCode(code: Int, message: String?): Boolean {
        when (code) {
            // login session is no longer valid
            30005 -> {
                // The message work touches the UI, so it is posted to the UI thread and this
                // method returns without waiting for it.
                ThreadUtils.runOnUiThread {
                    showErrorMessage(message)
                }
                // Clears the phone on the auto-test account info, and only when autoTest and its
                // accountInfo are non-null.
                AppMockManager.autoTest?.accountInfo?.phone = null
                return true
            }
        }
        return false
    }

    companion object {
        private fun showErrorMessage(message: String?) {
            // A null or empty server message falls back to the built-in default text.
            val msg = if (message.isNullOrEmpty()) "登录失效，请重新登录" else message
            "code=30005,$msg".homeMergeLog()
            // With no foreground activity, a toast task is queued instead of a dialog; its action
            // shows msg via ss and then redirects.
            if (ActivityUtils.getTopActivity() == null) {
                if (XLAccountManager.getInstance().isLoggedIn()) {
                    ToastTaskManager.addTask(msg) {
                        ss(msg)
                        redirectToLogin()
                    }
                }
                return
            }
            if (XLAccountManager.getInstance().isLoggedIn()) {
                // Runs through the dialog queue gated by splashPassed; the top activity is read
                // again inside because it may have changed by the time the task runs.
                DialogTaskManager.startTask(SplashUtil.splashPassed, "code=30005") {
                    ActivityUtils.getTopActivity()?.showWarnMessage(msg)
                    redirectToLogin()
                }
            }
        }

        /**
         * Opens login, then posts true on the "logout" channel for LiveEventBus observers.
         */
        private fun redirectToLogin() {
            XLUserManager.goToLogin(null, false)
            LiveEventBus.get("logout").post(true)
        }
    }

    override fun isOkhttpExecutorOn(): Boolean {
        return okhttpExecutorOn()
    }

    override fun timeOffset(): Long {
        // Always reports a zero offset.
        return 0L
    }

    override fun osName(): String {
        return "XL_ANDROID"
    }

}

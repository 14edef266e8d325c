/*
 * Handles the new-user coupon dialog's buttons: the positive one traces the open, logs the user's
 * isNew value inside XLUserManager.hasLogin's callback, and tracks a newuser_package_click event;
 * the negative one traces the cancel and sets canPopAds on the main view model to true. Dismissal
 * does nothing.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import android.app.Dialog
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.third.startup.XLStartupTrace
import com.bellarix.account.user.XLAccountManager
import com.bellarix.user.view.coupon.CouponNewUserDialog

class NewUserDialogListener(
    private val strategy: MainAdsDialogStrategy
) : CouponNewUserDialog.DialogListener {
    override fun onPositiveClick(dialog: Dialog) {
        XLStartupTrace.offline("MainActivity",  "newUser coupon open")
        XLUserManager.hasLogin(strategy.iMainDelegate.activity()) {
            // isNew is logged as 0 when no user info is loaded.
            XLStartupTrace.offline("MainActivity",  "isNew == ${XLAccountManager.instance().loadUserInfo()?.isNew ?: 0}")
        }
        //newuser_package_click
        HomeSensor.Builder().putParams("module_name","开启").build("newuser_package_click").track()
    }

    override fun onNegativeClick(dialog: Dialog) {
        XLStartupTrace.offline("MainActivity", "newUser coupon cancel")
        strategy.iMainDelegate.vm().updateCanPopAds(true)
    }

    override fun onDismiss(dialog: Dialog) {
    }
}

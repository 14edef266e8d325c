/*
 * Decides which home-page dialogs to queue once three flags are known, and pushes the chosen
 * cached dialogs to PriorityDialogManager. The callback returns early when a round was already
 * decided, the user is logged out, any flag is null, or the strategy's new-user coupon dialog is
 * showing. Until a minimum time has passed since strategy.startTimeCount, it waits out the
 * remainder on the activity's lifecycle scope and passes the same flags back to
 * shareVM.updateHitThirdDialog instead of deciding. After deciding, vm.isHitAllDialog blocks later
 * rounds and the dialog cache is cleared.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import androidx.lifecycle.lifecycleScope
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.config.userCouponCheckLimitTime
import com.sydavex.util.DevLog
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.module_order.widget.HomeDynamicDiscountPop
import com.bellarix.module_order.widget.HomeNewUserDynamicDiscountPop
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.ads.AdsPopDialog
import com.bellarix.user.view.ads.PriorityDialogManager
import com.bellarix.user.view.coupon.CouponListDialog
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DialogStrategyCallback(
    private val vm: MainShareVM,
    private val strategy : MainAdsDialogStrategy
) : Function3<Boolean?, Boolean?, Boolean?, Unit> {
    override fun invoke(showCouponDialog: Boolean?, showNewUserDialog: Boolean?, isNewUserWeb: Boolean?) {
        // isHitAllDialog is set further down once a decision is made, so every later call stops
        // here.
        if (vm.isHitAllDialog) {
            return
        }
        if (!XLAccountManager.instance().isLoggedIn())
        {
            return
        }

        val debugLog = "新人弹窗:$showCouponDialog,广告弹窗:$showNewUserDialog,动调弹窗:$isNewUserWeb"
        XLSensors.logger().debugLogger().d(strategy.javaClass.name, debugLog)
        DevLog.log(strategy.javaClass.name, debugLog)


        // A null flag ends the call before isHitAllDialog is set, so a later call carrying all
        // three values can still decide.
        if (showCouponDialog == null || showNewUserDialog == null || isNewUserWeb == null){
            return
        }

        if (strategy.newUserCouponDialog?.isShowing == true) {
            return
        }


        // The limit is multiplied by 1000 before it is compared with the elapsed time; e.g. a
        // limit of 1.5 gives 1500, and an elapsed 400 schedules the retry after 1100.
        val limit = (userCouponCheckLimitTime() * 1000).toLong()
        val time = Aerial.currentTime() - strategy.startTimeCount
        if (time < limit) {
            // Retry once the minimum wait time since start has passed
            strategy.iMainDelegate.activity().lifecycleScope.launch {
                delay(limit - time)
                strategy.shareVM?.updateHitThirdDialog(showCouponDialog, showNewUserDialog, isNewUserWeb)
            }
            return
        }

        // Set before any push, so the delayed retry and any repeat call return at the first check.
        vm.isHitAllDialog = true

        // Each dialog comes from PriorityDialogManager's cache and may be null; the pushes below
        // pass the value as it is.
        var couponActivityPop = PriorityDialogManager.findCacheDialogByClass(CouponListDialog::class.java)
        var adsPopDialog = PriorityDialogManager.findCacheDialogByClass(AdsPopDialog::class.java)
        var dynamicPop = PriorityDialogManager.findCacheDialogByClass(HomeNewUserDynamicDiscountPop::class.java)
        // Falls back to HomeDynamicDiscountPop when no new-user dynamic pop is cached.
        if (dynamicPop == null) {
            dynamicPop = PriorityDialogManager.findCacheDialogByClass(HomeDynamicDiscountPop::class.java)
        }


        // The ads pop is left out when the start city equals AdsPopDialog.lastCityId.
        if (showNewUserDialog && strategy.shareVM?.startPoiCityId?.value == AdsPopDialog.lastCityId) {
            XLSensors.logger().debugLogger().d("AdsPopDialog", "startPoiCityId = ${strategy.shareVM?.startPoiCityId?.value}, lastCityId = ${AdsPopDialog.lastCityId}")
            adsPopDialog = null
        }

        // A true coupon flag pushes only the coupon list dialog, whatever the other two flags are.
        // Otherwise both flags true push the ads pop and, when vm.isFirstLoggedDy is false, store
        // the current time under last_dynamic_login_day and push the dynamic pop; exactly one true
        // pushes its own dialog; none true pushes nothing.
        if (showCouponDialog) {
            PriorityDialogManager.pushDialog(couponActivityPop)
        } else {

            if (isNewUserWeb && showNewUserDialog) {
                PriorityDialogManager.pushDialog(adsPopDialog)
                //first after login then showDynamicPop
                if (!vm.isFirstLoggedDy) {
                    XlNewKv.putCommon("last_dynamic_login_day", Aerial.currentTime())
                    PriorityDialogManager.pushDialog(dynamicPop)
                }
            } else if (isNewUserWeb || showNewUserDialog) {
                PriorityDialogManager.pushDialog(if (showNewUserDialog) adsPopDialog else dynamicPop)
            }
        }

        // Reached on every deciding path, so the cache is emptied even when nothing was pushed.
        PriorityDialogManager.clearCacheDialog()
    }
}

/*
 * Wraps a coupon list as a no-argument task that, when invoked, logs a marker and hands the list
 * to the strategy's updateShowCouponList.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import com.bellarix.module_order.data.model.CouponModel
import com.bellarix.user.view.homemerge.homeMergeLog

internal class CouponListUpdateTask(private val strategy: MainAdsDialogStrategy,private val list: List<CouponModel>) : Function0<Unit> {
    override fun invoke() {
        homeMergeLog("startTask:903->judgeShowNotifyDialog")
        strategy.updateShowCouponList(list)
    }
}

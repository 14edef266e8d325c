/*
 * Wraps an ads list model as a no-argument task that logs it and passes it to the strategy's
 * updatePopAds when invoked.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import com.bellarix.module_order.model.AdsListModel
import com.bellarix.user.view.homemerge.homeMergeLog

internal class PopAdsUpdateTask(private val model : AdsListModel, private val strategy: MainAdsDialogStrategy) : Function0<Unit> {
    override fun invoke() {
        homeMergeLog( "startTask:920,homePopAdsListModel=$model")
        strategy.updatePopAds(model)
    }
}

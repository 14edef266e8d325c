/*
 * Success callback that picks one ad out of the returned list and publishes it to the LiveData.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.model.AdsListModel
import kotlin.jvm.functions.Function1

internal class LookingForAdsListSuccessHandler(private val lookingForCarLiveData: MutableLiveData<AdsListModel>) :
    Function1<List<AdsListModel>?, Unit> {
    override fun invoke(adsList: List<AdsListModel>?) {
        with(adsList) {
            when {
                // A null or empty list leaves the LiveData unchanged. Otherwise it sets the first
                // entry whose uApiPosition is 60, or null if no entry matches. This uses value, so
                // it must run on the main thread.
                !this.isNullOrEmpty() -> lookingForCarLiveData.value =
                    firstOrNull { it.uApiPosition == 60 }
            }
        }
    }

}

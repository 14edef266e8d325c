/*
 * Chooses one ad group from an ads.list result and publishes it to the floating-ball LiveData; a
 * null or empty list leaves the LiveData untouched.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.model.AdsListModel

internal class BaseOrderConfirmRepoAdsListSuccessHandler(private val floatingBallAdsListModel: MutableLiveData<AdsListModel>) : Function1<List<AdsListModel>?, Unit>  {
    override fun invoke(list: List<AdsListModel>?) {
        if(!list.isNullOrEmpty()) {
            // Prefer the ads at position 160, fall back to position 170 when missing or empty
            var ads = list.firstOrNull { it -> it.uApiPosition == 160 }
            if(ads == null || ads.adsList.isEmpty()) {
                ads = list.firstOrNull { it -> it.uApiPosition == 170 }
            }
            // Setting value must happen on the main thread; if no group has position 170 either,
            // null is published.
            floatingBallAdsListModel.value = ads
        }
    }
}

/*
 * Picks the splash ad from the fetched list and sets it synchronously, so it must run on the main
 * thread.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.model.AdsListModel

class SplashAdsResult(private val splashAdsListModel: MutableLiveData<AdsListModel>): (List<AdsListModel>?) -> Unit {
    override fun invoke(vo: List<AdsListModel>?) {
        // A null or empty list yields an empty AdsListModel, not null.
        if (vo.isNullOrEmpty()) {
            splashAdsListModel.value = AdsListModel()
        } else {
            // If no entry has position 140, observers receive null.
            splashAdsListModel.value = vo.firstOrNull {
                it.uApiPosition == 140
            }
        }
    }

}

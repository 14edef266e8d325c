package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.model.AdsListModel

/**
 * Null data, or a list with no position 10 ad, posts null and clears the pop-up.
 */
class PopAdsListPoster(private val homePopAdsListModel: MutableLiveData<AdsListModel>) :
    (List<AdsListModel>?) -> Unit {
    override fun invoke(data: List<AdsListModel>?) {
        // Only the first ad at position 10 is posted for the home pop-up
        homePopAdsListModel.postValue(data?.firstOrNull { it.uApiPosition == 10 })
    }
}

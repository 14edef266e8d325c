/*
 * Clears the home pop-up ad LiveData when a request fails, ignoring all three failure arguments.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.model.AdsListModel

class PopAdsListErrorHandler(private val homePopAdsListModel: MutableLiveData<AdsListModel>) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        // Posting null replaces any earlier ad, and postValue delivers it on the main thread.
        return homePopAdsListModel.postValue(null)
    }
}

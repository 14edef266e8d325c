/*
 * Takes a fetched ads list and stamps every model with the city, the order source and the current
 * user id. It then sets three LiveData holders to the first model found for positions 130, 200 and
 * 201. A null or empty list returns early and leaves all three holders untouched.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.bellarix.account.user.XLAccountManager
import com.bellarix.module_order.model.AdsListModel

internal class AdsBusinessListHandler(
    private val city: String,
    private val orderFrom: OrderFrom,
    private val mapCardImgAdsList: MutableLiveData<AdsListModel>,
    private val addressAboveAdsModel: MutableLiveData<AdsListModel>,
    private val homeTopAds: MutableLiveData<AdsListModel>
) {

    operator fun invoke(adsListData: List<AdsListModel>?) {
        if (adsListData.isNullOrEmpty()) return
        // If loadUserInfo yields null, every model gets a null userId.
        val userId = XLAccountManager.getInstance().loadUserInfo()?.userId
        adsListData.forEach {
            it.cityId = city
            it.orderFrom = orderFrom
            it.userId = userId
        }
        // This assigns value rather than calling postValue, so invoke must run on the main thread.
        // A position missing from the list sets its holder to null.
        mapCardImgAdsList.value = adsListData.firstOrNull { it.uApiPosition == 130 }
        addressAboveAdsModel.value = adsListData.firstOrNull { it.uApiPosition == 200 }
        homeTopAds.value = adsListData.firstOrNull { it.uApiPosition == 201 }
    }
}

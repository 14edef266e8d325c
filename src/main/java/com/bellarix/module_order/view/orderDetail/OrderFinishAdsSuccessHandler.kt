/*
 * Success handler for the trip-end ads, posting ORDER_FINISH_ADS_SUCC with the ad for position 50
 * to the shared LiveData.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.module_order.model.AdsListModel

/**
 * @desc: 获取广告回调成功的回调
 */
internal class OrderFinishAdsSuccessHandler(
    private val orderFinishAdsPop: MutableLiveData<WrapperHttpRs>
) : (List<AdsListModel>?) -> Unit {

    override fun invoke(adsList: List<AdsListModel>?) {
        // A null or empty list posts nothing, not even a failure status.
        if (adsList.isNullOrEmpty()) return
        // If no entry has position 50, null is posted with the success status; for example,
        // positions 10 and 20 give null.
        val adsModel = adsList.firstOrNull { it.uApiPosition == 50 }
        orderFinishAdsPop.postValue(
            WrapperHttpRs(OrderRequestStatus.ORDER_FINISH_ADS_SUCC.ordinal, adsModel)
        )
    }
}

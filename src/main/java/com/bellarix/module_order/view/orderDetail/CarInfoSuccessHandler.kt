/*
 * Success callback for the car-info request that posts the result tagged with GET_CAR_INFO_SUCC
 * and caches it when it is non-null.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.ellenia.wp.aerial.Aerial
import com.google.gson.Gson
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class CarInfoSuccessHandler(
    private val liveData: MutableLiveData<WrapperHttpRs>,
    private val driverId: String?,
) : (CarInfoModel?) -> Unit {
    override fun invoke(data: CarInfoModel?) {
        liveData.postValue(WrapperHttpRs(OrderRequestStatus.GET_CAR_INFO_SUCC.ordinal, data))
        // Null data is still posted but never cached; the cached text joins driverId, current time
        // and Gson JSON with '|', and a null driverId is written as the text "null".
        data?.let {
            XlNewKv.putCommon(
                "key_car_info_cache",
                "${driverId}|${Aerial.currentTime()}|${Gson().toJson(it)}",
            )
        }
    }
}

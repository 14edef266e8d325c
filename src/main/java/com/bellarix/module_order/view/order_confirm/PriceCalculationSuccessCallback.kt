/*
 * Forwards a non-null price calculation result to observers as the SUCCESS status. It logs
 * completion in the online event track and the full model offline.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.PriceCalcResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.sensors.core.XLSensors

internal class PriceCalculationSuccessCallback(private val priceCalcResult: MutableLiveData<WrapperHttpRs>) : (PriceCalcResultModel?) -> Unit {
    override fun invoke(model: PriceCalcResultModel?) {
        // A null model skips both logs and the post, so the online track records no end for that
        // request.
        model?.let {
            // The with block lets postValue target priceCalcResult unqualified; the online log is
            // written before the value is posted.
            with(priceCalcResult) {
                XLSensors.logger().createOnline().i(
                        "OrderEventTrack",
                        "<- evaluate request succeed..."
                )
                postValue(WrapperHttpRs(OrderConfirmConst.PriceCalcStatus.SUCCESS.ordinal, model))
            }
            // Written after posting, as JSON of the whole model.
            XLSensors.logger().createOffline().e("priceCalculation", GsonUtil.toJson(model))
        }
    }
}

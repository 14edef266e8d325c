/*
 * Forwards a non-null V2 price result to observers with the same SUCCESS status used by the first
 * version. It logs completion online and the full model offline.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.sensors.core.XLSensors

internal class PriceCalculationV2SuccessCallback(private val priceCalcResult: MutableLiveData<WrapperHttpRs>)
    : (MCPriceCalcModel?) -> Unit {
    override fun invoke(model: MCPriceCalcModel?) {
        // A null model posts and logs nothing, so the online event track shows a start with no
        // matching end.
        model?.let {
            with(priceCalcResult) {
                XLSensors.logger().createOnline().i(
                        "OrderEventTrack",
                        "<- evaluate request succeed..."
                )
                // Posted after the online log, so the log records completion before observers
                // receive the value.
                postValue(WrapperHttpRs(OrderConfirmConst.PriceCalcStatus.SUCCESS.ordinal, model))
            }
            XLSensors.logger().createOffline().e("priceCalculationV2", GsonUtil.toJson(model))
        }
    }
}

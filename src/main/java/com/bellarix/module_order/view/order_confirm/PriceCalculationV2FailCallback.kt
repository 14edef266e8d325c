/*
 * Handles a failed V2 price calculation: it logs ret and msg offline, posts the FAIL status with
 * both, and closes the evaluate request in the online event track.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.sensors.core.XLSensors

internal class PriceCalculationV2FailCallback(private val priceCalcResult: MutableLiveData<WrapperHttpRs>)
    : (Int, String?, Boolean) -> Unit {
    override fun invoke(ret: Int, msg: String?, isFromNet: Boolean) {
        XLSensors.logger().createOffline().e("priceCalculationV2", "error : ret:$ret, $msg")
        // Uses the same PriceCalcStatus.FAIL ordinal as the first version, so observers cannot
        // tell from the status which request failed.
        priceCalcResult.postValue(WrapperHttpRs(OrderConfirmConst.PriceCalcStatus.FAIL.ordinal, msg, ret))
        XLSensors.logger().createOnline().i(
                "OrderEventTrack",
                "<- evaluate request failed err:$msg"
        )
    }

}

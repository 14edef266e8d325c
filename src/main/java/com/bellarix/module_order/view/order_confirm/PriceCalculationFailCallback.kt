/*
 * Handles a failed price calculation by writing a local dev log and an offline error log. It posts
 * the FAIL status with message and code, then records the end of the evaluate request in the
 * online event track.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.sensors.core.XLSensors

internal class PriceCalculationFailCallback(private val priceCalcResult: MutableLiveData<WrapperHttpRs>) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(ret: Int, msg: String?, isFromNet: Boolean) {
        // DevLog output is separate from the XLSensors logs and carries both ret and msg.
        DevLog.log("网络错误", "ret:$ret, msg:$msg")
        XLSensors.logger().createOffline().e("priceCalculation", "error : $msg")
        priceCalcResult.postValue(WrapperHttpRs(OrderConfirmConst.PriceCalcStatus.FAIL.ordinal, msg, ret))

        // Pairs with the "-> send evaluate request..." line written when the V2 request is sent,
        // closing that tracked event.
        XLSensors.logger().createOnline().i(
            "OrderEventTrack",
            "<- evaluate request failed err:$msg"
        )

    }
}

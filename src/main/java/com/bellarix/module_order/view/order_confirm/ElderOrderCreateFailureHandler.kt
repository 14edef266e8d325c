/*
 * Builds the failure callback for elder order creation: it posts a FAIL status with the error and
 * code to the given LiveData, writes an offline log and reports to PerfectOrderTracker as an
 * OLD_MAN_ACCESSIBLE_ORDER.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.bellarix.lib_common_base.model.WrapperHttpRs

/**
 * The Boolean argument is ignored, and a null error is posted as null but tracked as an empty
 * string.
 */
fun OrderConfirmRepository.elderOrderCreateFailureHandler(
    orderCreateResult: MutableLiveData<WrapperHttpRs>
): (code: Int, error: String?, result: Boolean) -> Unit =
    { code, error, _ ->
        orderCreateResult.postValue(
            WrapperHttpRs(
                OrderConfirmConst.OrderCreateStatus.FAIL.ordinal,
                error,
                code
            )
        )
        offlineLog("orderCreate", "error : $error -- $code")
        PerfectOrderTracker.track(
            OrderFrom.GeneralOrder,
            OrderSubType.OLD_MAN_ACCESSIBLE_ORDER,
            "user.order.create",
            code,
            error ?: ""
        )
    }

/*
 * Failure callback for share content: it posts a WrapperHttpRs with the ORDER_SHARE_CONTENT_FAIL
 * ordinal and a null payload, dropping the code, message and toast flag.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs
import kotlin.jvm.functions.Function3

internal class ShareContentFailureHandler(private val shareContentModel: MutableLiveData<WrapperHttpRs>) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, message: String?, showToast: Boolean) {
        shareContentModel.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_SHARE_CONTENT_FAIL.ordinal, null))
    }

}

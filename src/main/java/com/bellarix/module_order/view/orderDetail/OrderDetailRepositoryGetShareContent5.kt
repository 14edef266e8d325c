package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.WrapperHttpRs
import kotlin.jvm.functions.Function3

internal class OrderDetailRepositoryGetShareContent5(private val shareContentModel: MutableLiveData<WrapperHttpRs>) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        // The failure status carries no payload; the message and error code are dropped.
        shareContentModel.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_SHARE_CONTENT_FAIL.ordinal, null))
    }

}

/*
 * Success callback for share content that posts the model tagged with the ORDER_SHARE_CONTENT_SUCC
 * ordinal.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.bellarix.lib_common_base.model.ShareContentModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import kotlin.jvm.functions.Function1

internal class ShareContentSuccessHandler(private val shareContentModel: MutableLiveData<WrapperHttpRs>) :
    Function1<ShareContentModel?, Unit> {
    override fun invoke(shareContent: ShareContentModel?) {
        // A null reply posts nothing at all, neither success nor failure, so observers keep
        // whatever value they last received.
        if (shareContent != null) {
            shareContentModel.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_SHARE_CONTENT_SUCC.ordinal, shareContent))
        }
    }

}

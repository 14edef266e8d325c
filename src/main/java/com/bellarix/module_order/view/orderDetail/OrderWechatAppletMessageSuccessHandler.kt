/*
 * Success callback that posts the share data to the LiveData as it arrives, including null;
 * postValue lets it be called from any thread.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.OrderShareVo
import kotlin.jvm.functions.Function1

internal class OrderWechatAppletMessageSuccessHandler(
    private val shareResult: MutableLiveData<OrderShareVo?>
) : Function1<OrderShareVo?, Unit> {
    override fun invoke(orderShareVo: OrderShareVo?) {
        shareResult.postValue(orderShareVo);
    }
}

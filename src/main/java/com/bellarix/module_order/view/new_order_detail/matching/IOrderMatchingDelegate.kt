/*
 * Gives matching code the view model, service fee and coroutine scope it reads; every member is
 * nullable, so callers must handle each being absent.
 */
package com.bellarix.module_order.view.new_order_detail.matching

import androidx.lifecycle.LifecycleCoroutineScope
import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailViewModel

interface IOrderMatchingDelegate {

    val vm: NewOrderDetailViewModel?

    val serviceFee: OrderServiceFeeAmountBean?

    val lifecycleScope: LifecycleCoroutineScope?

}

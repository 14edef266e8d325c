/*
 * Error callback that posts a WrapperResult built from the code and message to the LiveData; it
 * ignores the Boolean argument, and postValue lets it run off the main thread.
 */
package com.bellarix.module_order.view.new_order_detail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.WrapperResult

internal class OrderDetailError(private val liveData: MutableLiveData<WrapperResult<OrderInfoModel?>>) :
    (Int, String, Boolean) -> Unit {
    override fun invoke(code: Int, message: String, flag: Boolean) {
        liveData.postValue(WrapperResult(code, message))
    }
}

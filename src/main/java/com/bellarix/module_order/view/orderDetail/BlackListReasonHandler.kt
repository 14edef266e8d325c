/*
 * Success callback that forwards a block-reason result to the LiveData.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.BlockReasonDataModel

internal class BlackListReasonHandler(
    private val liveData: MutableLiveData<BlockReasonDataModel>,
) : (BlockReasonDataModel?) -> Unit {
    override fun invoke(data: BlockReasonDataModel?) {
        // A null result posts nothing, so observers keep the previous value.
        data?.let {
            liveData.postValue(it)
        }
    }
}

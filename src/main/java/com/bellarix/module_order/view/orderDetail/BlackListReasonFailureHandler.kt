/*
 * Failure callback that posts null to the block-reason LiveData whatever the error code, message
 * or network flag.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.BlockReasonDataModel

internal class BlackListReasonFailureHandler(
    private val liveData: MutableLiveData<BlockReasonDataModel>,
) : (Int, String?, Boolean) -> Unit {
    override fun invoke(ec: Int, em: String?, isNet: Boolean) {
        liveData.postValue(null)
    }
}

/*
 * Turns a failed blacklist check into a CommonDataModel that carries the error message and code,
 * posted to the LiveData; the cache flag is ignored.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.CommonDataModel

class BlackListCheckFailureHandler(private val liveData: MutableLiveData<CommonDataModel>) : (Int, String?, Boolean) -> Unit {

    override fun invoke(code: Int, message: String?, cache: Boolean) {
        liveData.postValue(CommonDataModel(null, null, message, code))
    }

}

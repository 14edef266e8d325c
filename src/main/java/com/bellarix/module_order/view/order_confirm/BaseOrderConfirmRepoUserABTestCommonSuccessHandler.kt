/*
 * Stores a non-null ab-test result in the LiveData through value. Unlike postValue, this sets it
 * at once and must run on the main thread. Null results are ignored.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.AbTestCommonModel

/**
 * @Description: BaseOrderConfirmRepo.userABTestCommon 的回调, 非空时设置结果
 */
class BaseOrderConfirmRepoUserABTestCommonSuccessHandler (private val abTestCommon: MutableLiveData<AbTestCommonModel>) : (AbTestCommonModel?) -> Unit {

    override fun invoke(model: AbTestCommonModel?) {
        model?.let {
            abTestCommon.value = model
        }
    }


}

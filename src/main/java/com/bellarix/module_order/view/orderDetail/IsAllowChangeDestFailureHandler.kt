/*
 * Failure callback that ignores the code, message and toast flag and posts false to the LiveData
 * through postValue.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function3

internal class IsAllowChangeDestFailureHandler(private val isAllowChangeDest: MutableLiveData<Boolean>) :
    Function3<Int, String?, Boolean,Unit> {
    override fun invoke(code: Int, message: String?, showToast: Boolean) {
        isAllowChangeDest.postValue(false)
    }

}

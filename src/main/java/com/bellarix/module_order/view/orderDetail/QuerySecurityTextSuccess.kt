/*
 * Posts the security-center text list to the LiveData only when the list is non-null. An empty
 * list is still posted, but null is skipped.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.module_order.data.model.SecurityCenterTextModel

internal class QuerySecurityTextSuccess(
    private val liveData: MutableLiveData<List<SecurityCenterTextModel>>
) : Function1<List<SecurityCenterTextModel>?, Unit> {

    override fun invoke(list: List<SecurityCenterTextModel>?) {
        list?.let {
            liveData.postValue(it)
        }
    }
}

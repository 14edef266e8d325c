/*
 * On a failed price query, clears the LiveData to null only when it holds no positive price. For
 * example, a held value of 12 survives the failure.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

internal class QueryRealTimePriceFailure(
    private val liveData: MutableLiveData<Int?>
) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(errNo: Int, errMsg: String?, cancel: Boolean) {
        if ((liveData.value ?: 0) <= 0) {
            liveData.postValue(null)
        }
    }
}

/*
 * Posts the query's totalFee, converted with toInt, to the price LiveData. A null model or null
 * fee posts nothing, so the previous price stays.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import unnamed.QueryRealTimePriceModel

internal class QueryRealTimePriceSuccess(
    private val liveData: MutableLiveData<Int?>
) : Function1<QueryRealTimePriceModel?, Unit> {

    override fun invoke(it: QueryRealTimePriceModel?) {
        it?.totalFee?.let { totalFee ->
            liveData.postValue(totalFee.toInt())
        }
    }

}

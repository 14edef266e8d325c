/*
 * Success callback that forwards the returned security-center text list to the LiveData.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.data.model.SecurityCenterTextModel

internal class QuerySecurityTextSuccessHandler(private val liveData: MutableLiveData<List<SecurityCenterTextModel>>) :
    Function1<List<SecurityCenterTextModel>?, Unit> {
    override fun invoke(texts: List<SecurityCenterTextModel>?) {
        // A null list is dropped rather than posted, so observers keep whatever list they had
        // before.
        if (texts != null) {
            liveData.postValue(texts)
        }
    }
}

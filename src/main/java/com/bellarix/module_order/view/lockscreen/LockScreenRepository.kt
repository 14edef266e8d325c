/*
 * Lock screen data access that adds nothing to OrderDetailRepository and is built from the same
 * coroutine scope and loading flag.
 */
package com.bellarix.module_order.view.lockscreen

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository
import kotlinx.coroutines.CoroutineScope

class LockScreenRepository(
    coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) :
    OrderDetailRepository(coroutine, loading) {

}

/*
 * Extends the order detail view model with lock screen fields for the driver id and the status
 * change time, plus a repository that is built on first use.
 */
package com.bellarix.module_order.view.lockscreen

import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel

class LockScreenViewModel : OrderDetailViewModel() {

    private val repo: LockScreenRepository by lazy {
        LockScreenRepository(coroutine, loading)
    }

    /**
     * 司机ID
     */
    var driverId = ""

    /**
     * 订单状态修改时间
     */
    var editOrderStatusTime: String? = null
}

/*
 * Gives waiting-page strategies access to the waiting activity's view model, view binding and
 * activity instance.
 */
package com.bellarix.module_order.view.rideshare.waiting

import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding

/**
 * 拼车等待页面(RideShareWaitingActivity)支持代理接口
 */
interface IRideShareWaitingDelegate {
    fun vm(): RideShareWaitingVM

    fun binding(): ActivityRideShareWaitingBinding

    fun activity(): RideShareWaitingActivity
}

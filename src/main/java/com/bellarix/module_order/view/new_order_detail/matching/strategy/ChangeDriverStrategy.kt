/*
 * Lays out the matching screen for a driver change. Title, content, wait time, vehicle and
 * expected-time views are shown, while platform tips and the compensation view are hidden. The
 * lock animation is stopped and gone. The thank-fee layout is hidden only when
 * serviceFee.opeSwitch is exactly false, so a null serviceFee or opeSwitch keeps it visible.
 * action does nothing.
 */
package com.bellarix.module_order.view.new_order_detail.matching.strategy

import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.bellarix.module_order.databinding.OrderMatchingBinding
import com.bellarix.module_order.view.new_order_detail.matching.IOrderMatching

class ChangeDriverStrategy(val binding: OrderMatchingBinding, val delegate: IOrderMatching): IOrderMatchingStrategy {

    override fun layout() {
        binding.clTitle.setVisible()
        binding.clContent.setVisible()
        binding.tvWaitTime.setVisible()
        binding.tvPlatformTips.setGone()
        binding.ivVehicle.setVisible()
        binding.groupExpectedTime.setVisible()

        binding.overtimeCompensation.hideCompensation()

        // Cancelling and hiding the Lottie view leaves it GONE, which LockSuccessStrategy.layout
        // needs before it will set and replay its animation.
        binding.orderLockedLottieView.cancelAnimation()
        binding.orderLockedLottieView.setGone()

        if (delegate.serviceFee?.opeSwitch == false) {
            binding.addThankFeeLayout.setGone()
        } else {
            binding.addThankFeeLayout.setVisible()
        }

        binding.additionalView.canVisible()
    }

    fun name(): String = this::class.java.simpleName

    override fun action(vararg args: Any?) {

    }
}

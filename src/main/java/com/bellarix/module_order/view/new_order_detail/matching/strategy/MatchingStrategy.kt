/*
 * Lays out the matching screen while a driver is being sought. When the view model reports an
 * overtime-compensation hit, the wait-time, vehicle and expected-time views give way to the
 * compensation view. Otherwise those views are shown and the compensation view is hidden. Platform
 * tips stay gone in both cases, and the lock animation is stopped.
 */
package com.bellarix.module_order.view.new_order_detail.matching.strategy

import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setInvisible
import com.sydavex.base.extendkt.setVisible
import com.bellarix.module_order.databinding.OrderMatchingBinding
import com.bellarix.module_order.view.new_order_detail.matching.IOrderMatching

class MatchingStrategy(val binding: OrderMatchingBinding, val delegate: IOrderMatching): IOrderMatchingStrategy {

    override fun layout() {
        binding.clTitle.setVisible()
        binding.clContent.setVisible()

        // 超时补偿文案
        if (delegate.vm?.isHitOvertimeCompensation() == true) {
            binding.tvWaitTime.setInvisible()
            binding.tvPlatformTips.setGone()
            binding.ivVehicle.setGone()
            binding.groupExpectedTime.setGone()
            // Compensation is updated only when both the lifecycle scope and compensationModel's
            // value exist; if either is null, the waiting views are still hidden.
            delegate.lifecycleScope?.let { scope ->
                delegate.vm?.compensationModel?.value?.let { compensationInfo ->
                    binding.overtimeCompensation.updateStatus(compensationInfo, scope = scope)
                }
            }
        } else {
            binding.tvWaitTime.setVisible()
            binding.tvPlatformTips.setGone()
            binding.ivVehicle.setVisible()
            binding.groupExpectedTime.setVisible()
            binding.overtimeCompensation.hideCompensation()
        }

        binding.orderLockedLottieView.cancelAnimation()
        binding.orderLockedLottieView.setGone()

        // Only an explicit false opeSwitch hides the thank-fee layout; a null serviceFee or
        // opeSwitch leaves it visible.
        if (delegate.serviceFee?.opeSwitch == false) {
            binding.addThankFeeLayout.setGone()
        } else {
            binding.addThankFeeLayout.setVisible()
        }

        binding.additionalView.canVisible()
    }

    /**
     * The class is final, so this returns "MatchingStrategy".
     */
    fun name(): String = this::class.java.simpleName

    override fun action(vararg args: Any?) {

    }
}

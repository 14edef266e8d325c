/*
 * Lays out the matching screen after a failed order lock and reports that failure. layout shows
 * the overtime-compensation view when the view model reports a compensation hit and the last
 * dispatch type is neither 1 nor 2. Otherwise it shows the waiting views with a fixed tips
 * message. Unlike the other waiting strategies, this one always makes the thank-fee layout
 * visible, whatever opeSwitch holds.
 */
package com.bellarix.module_order.view.new_order_detail.matching.strategy

import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setInvisible
import com.sydavex.base.extendkt.setVisible
import com.bellarix.module_order.databinding.OrderMatchingBinding
import com.bellarix.module_order.view.new_order_detail.matching.IOrderMatching
import com.bellarix.module_order.view.new_order_detail.matching.OrderLockManager
import com.bellarix.module_order.view.new_order_detail.trackLockOrderFail

class LockFailStrategy(val binding: OrderMatchingBinding, val delegate: IOrderMatching): IOrderMatchingStrategy {

    fun name(): String = "LockFailStrategy"

    override fun layout() {
        binding.clTitle.setVisible()
        binding.clContent.setVisible()

        // 超时补偿文案
        if (delegate.vm?.isHitOvertimeCompensation() == true && !changeDriverOrReject()) {
            // Wait time is made invisible rather than gone, so it keeps its space while the
            // compensation view is shown.
            binding.tvWaitTime.setInvisible()
            binding.tvPlatformTips.setGone()
            binding.ivVehicle.setGone()
            binding.groupExpectedTime.setGone()
            // updateStatus runs only when both lifecycleScope and compensationModel's value are
            // non-null; otherwise the views above stay hidden and the compensation view is left as
            // it was.
            delegate.lifecycleScope?.let { scope ->
                delegate.vm?.compensationModel?.value?.let { compensationInfo ->
                    binding.overtimeCompensation.updateStatus(compensationInfo, scope = scope)
                }
            }
        } else {
            binding.tvWaitTime.setVisible()
            binding.tvPlatformTips.setVisible()
            binding.tvPlatformTips.text = "抱歉，司机无法接驾，正在为你寻找新司机"
            binding.ivVehicle.setVisible()
            binding.groupExpectedTime.setVisible()
            binding.overtimeCompensation.hideCompensation()
        }

        binding.orderLockedLottieView.cancelAnimation()
        binding.orderLockedLottieView.setGone()
        binding.addThankFeeLayout.setVisible()
        binding.additionalView.canVisible()
    }

    override fun action(vararg args: Any?) {
        // Tracking is skipped when OrderLockManager.isFailed() is true. The first argument's
        // toString becomes the reported value, and a missing or null argument gives an empty
        // string.
        if (!OrderLockManager.isFailed()) {
            trackLockOrderFail(args.firstOrNull()?.toString() ?: "", delegate.vm?.orderInfoValue)
        }
    }

    private fun changeDriverOrReject() : Boolean {
        val dispatchType = delegate.vm?.orderInfoValue?.lastDispatchType
        // A null view model, order info or dispatch type yields null, which the list doesn't
        // contain, so the result is false; only 1 or 2 gives true.
        return listOf(1, 2).contains(dispatchType)
    }
}

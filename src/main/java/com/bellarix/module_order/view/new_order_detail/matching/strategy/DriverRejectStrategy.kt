/*
 * Lays out the matching screen after a driver rejection. It matches ChangeDriverStrategy except
 * that platform tips are shown with a fixed message. The thank-fee layout hides only when
 * delegate.serviceFee?.opeSwitch is false, so a null value leaves it visible. action is a no-op.
 */
package com.bellarix.module_order.view.new_order_detail.matching.strategy

import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.bellarix.module_order.databinding.OrderMatchingBinding
import com.bellarix.module_order.view.new_order_detail.matching.IOrderMatching

class DriverRejectStrategy(val binding: OrderMatchingBinding, val delegate: IOrderMatching): IOrderMatchingStrategy {

    override fun layout() {
        binding.clTitle.setVisible()
        binding.clContent.setVisible()
        binding.tvWaitTime.setVisible()
        binding.tvPlatformTips.setVisible()
        // The text is set on every layout call, replacing whatever another strategy last put in
        // tvPlatformTips.
        binding.tvPlatformTips.text = "抱歉司机无法接驾，平台将核实问题，若司机有责将严肃处理"
        binding.ivVehicle.setVisible()
        binding.groupExpectedTime.setVisible()

        binding.overtimeCompensation.hideCompensation()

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

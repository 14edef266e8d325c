/*
 * Shows an order's pre-payment state using the shared pre-pay layout. initialize sets the pay
 * button's label and enabled state from the bill pay status, shows or hides a tag, and attaches
 * the pay callback. Every branch writes its views, so calling it again with a new model fully
 * refreshes what is shown.
 */
package com.bellarix.module_order.widget.rideshare

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareWaitingPrePayBinding

class RideShareWaitingPrePayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private var binding =
        DataBindingUtil.inflate<ModuleOrderLayoutRideShareWaitingPrePayBinding>(
            LayoutInflater.from(context),
            R.layout.module_order_layout_ride_share_waiting_pre_pay, this, true
        )

    fun initialize(model: OrderInfoModel, pay: () -> Unit) {
        // Only the pending status enables the button. Any other status value shows the paid label
        // and disables the button.
        if (model.billPayStatus == BillPayStatus.PAY_PENDING.value) {
            binding.payNowButton.setText("去支付")
            binding.payNowButton.isEnabled = true
        } else {
            binding.payNowButton.setText("已支付")
            binding.payNowButton.isEnabled = false
        }
        // isNullOrBlank hides the tag for null, empty or whitespace-only text.
        if (model.waitPaidTag.isNullOrBlank().not()) {
            setVisible(binding.prePayLabelText)
            binding.prePayLabelText.setText(model.waitPaidTag)
        } else {
            setGone(binding.prePayLabelText)
        }
        // The pay callback is attached whatever the status is.
        binding.payNowButton.setClickListener { pay() }
    }
}

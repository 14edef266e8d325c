/*
 * Reuses the pre-pay layout as a prompt with a title, a subtitle and one action button. initialize
 * fixes the button's label to a set text. The click handler is attached separately through
 * setOnBtnClickListener, and getBtnText reads the button's current label back.
 */
package com.bellarix.module_order.widget.rideshare

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.extendkt.setClickListener
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareWaitingPrePayBinding

class RideShareWaitingHighwayFeeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(
    context,
    attrs,
    defStyleAttr
) {
    private var binding = DataBindingUtil.inflate<ModuleOrderLayoutRideShareWaitingPrePayBinding>(
        LayoutInflater.from(context), R.layout.module_order_layout_ride_share_waiting_pre_pay, this, true
    )

    fun initialize(title: String, subTitle: String) {
        binding.prePayTitleText.setText(title)
        binding.prePaySubtitleText.setText(subTitle)
        binding.payNowButton.setText("去修改")
    }

    fun setOnBtnClickListener(listener: () -> Unit) {
        binding.payNowButton.setClickListener { listener() }
    }

    /**
     * Returns the label the button currently shows, which is the text set by initialize unless
     * something changed it later.
     */
    fun getBtnText() : String {
        return binding.payNowButton.text.toString()
    }
}

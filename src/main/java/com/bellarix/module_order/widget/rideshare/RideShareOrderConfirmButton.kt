package com.bellarix.module_order.widget.rideshare

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.bellarix.lib_common_base.model.BusinessOpenCityConfig
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.sydavex.util.FastClickHelper
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareOrderConfirmButtonBinding
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate

/**
 * Bottom bar of the ride-share confirm page: the toll-fee payer entry (only where the city supports
 * toll fees) and the confirm button, which hands the tap to the page's confirmClick.
 */
class RideShareOrderConfirmButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var delegate: IRideShareOrderConfirmDelegate? = null
    private var onHighWayFeePopup: (() -> Unit)? = null

    val binding: ModuleOrderLayoutRideShareOrderConfirmButtonBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.module_order_layout_ride_share_order_confirm_button,
        this,
        true
    )

    private val highWayFeeText: TextView = binding.root.findViewById(R.id.tvHighWayFee)
    private val confirmText: TextView = binding.root.findViewById(R.id.btnRideShareConfirm)

    init {
        confirmText.setOnClickListener {
            if (FastClickHelper.getInstance().isFastClick(it)) {
                return@setOnClickListener
            }
            delegate?.confirmClick()
        }
        highWayFeeText.setOnClickListener { onHighWayFeePopup?.invoke() }
    }

    /**
     * Without a price the button stays disabled; the toll entry shows the chosen payer text.
     */
    fun initialize(
        priceInfo: MCPriceInfo?,
        delegate: IRideShareOrderConfirmDelegate,
        openCityConfig: BusinessOpenCityConfig,
        tollFeeOption: String,
        startTimeCallBack: () -> Unit
    ) {
        this.delegate = delegate
        confirmText.text = "确认拼车"
        confirmText.isEnabled = priceInfo != null
        highWayFeeText.visibility = if (openCityConfig.isSupportTollFee == true) VISIBLE else GONE
        setHighWayFeeText(tollFeeOption)
    }

    fun setOnHighWayFeePopupListener(listener: () -> Unit) {
        onHighWayFeePopup = listener
    }

    fun setHighWayFeeText(text: String) {
        highWayFeeText.text = text
    }
}

/*
 * A selectable card for one toll-fee payment option. initialize stores the option and the click
 * callback, fills in the title and subtitle, decides whether the toll label shows, and sets the
 * checked background. Tapping the card marks it checked and passes the stored option to the
 * callback. The card never unchecks itself, so unchecking the other items is left to the caller
 * through setChecked(false).
 */
package com.bellarix.module_order.widget.rideshare

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.constant.enums.RideShareTollPayType
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.TollFeeOptionContent
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareTollFeePayTypeItemBinding

class RideShareTollFeePayTypeItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    val binding =
        DataBindingUtil.inflate<ModuleOrderLayoutRideShareTollFeePayTypeItemBinding>(
            LayoutInflater.from(context),
            R.layout.module_order_layout_ride_share_toll_fee_pay_type_item, this, true
        )
    private var onClickListener: ((optionContent: TollFeeOptionContent) -> Unit)? = null

    var optionContent: TollFeeOptionContent? = null
        private set

    init {
        // Taps before initialize do nothing because optionContent is still null. The background is
        // switched to checked before the callback runs, so the callback sees this card already
        // highlighted.
        binding.rootLayout.setClickListener {
            optionContent?.let {
                setChecked(true)
                onClickListener?.invoke(it)
            }
        }
    }

    fun initialize(
        optionContent: TollFeeOptionContent,
        checked: Boolean,
        onClickListener: ((optionContent: TollFeeOptionContent) -> Unit)? = null
    ) {
        this.optionContent = optionContent
        this.onClickListener = onClickListener
        binding.tollPayTypeText.setText(optionContent.title)
        binding.tollPayTypeDescText.setText(optionContent.subTitle)
        // This call has to come after optionContent is assigned, because setTollFeeLabel reads the
        // option's mode to decide whether the label shows.
        setTollFeeLabel(GeneralConfigManager.undertakeTollFeeTab())
        setChecked(checked)
    }

    /**
     * Only the background drawable changes and no checked flag is kept, so the current background
     * is the only record of the selection.
     */
    fun setChecked(checked: Boolean) {
        val drawable = if (checked) {
            ResUtil.getDrawable(R.drawable.module_order_shape_ride_share_toll_choose_item_checked)
        } else {
            ResUtil.getDrawable(R.drawable.module_order_shape_ride_share_toll_choose_item)
        }
        binding.rootLayout.background = drawable
    }

    private fun setTollFeeLabel(label: String?) {
        // The mode is a String, so the enum's type is turned into text before comparing. The label
        // shows only in pay-all mode with a non-empty label. Any other mode, a null option, or a
        // null or empty label hides it.
        if (optionContent?.mode != RideShareTollPayType.PAY_ALL.type.toString()) {
            setGone(binding.tollLabelText)
        } else if (label.isNullOrEmpty().not()) {
            setVisible(binding.tollLabelText)
            binding.tollLabelText.setText(label)
        } else {
            setGone(binding.tollLabelText)
        }

    }
}

/*
 * Shows a single back-home button inside an inflated data-binding layout. The constructor inflates
 * and attaches the layout, then sets the button's margins if the context resolves to an activity.
 * Callers then pick the button background with setIsEpOrder and set its text and click action with
 * initialize; neither call depends on the other.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.util.ResUtil
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutOrderNotTokenNewBinding

class OrderNotTokenLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attr, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this view at
     * once.
     */
    private val binding =
        DataBindingUtil.inflate<ModuleOrderLayoutOrderNotTokenNewBinding>(
            LayoutInflater.from(context),
            R.layout.module_order_layout_order_not_token_new,
            this,
            true
        )

    init {
        // Margins change only when an activity is found; otherwise the layout's own values stay.
        ActivityUtils.getActivityByContext(context)?.run {
            // Only the bottom margin varies: 8dp when ImmersionBar.hasNavigationBar is true, otherwise 20dp.
            val margin =
                if (ImmersionBar.hasNavigationBar(this)) SizeUtils.dp2px(8.0F)
                else SizeUtils.dp2px(20.0F)
            val layoutParams =
                binding.tvBackHome.layoutParams as ConstraintLayout.LayoutParams
            // For example, with a navigation bar the margins are 16, 20, 16 and 8 dp (left, top,
            // right, bottom).
            layoutParams.setMargins(
                SizeUtils.dp2px(16.0F),
                SizeUtils.dp2px(20.0F),
                SizeUtils.dp2px(16.0F),
                margin,
            )
            binding.tvBackHome.layoutParams = layoutParams
        }
    }

    fun setIsEpOrder(isEpOrder: Boolean) {
        if (isEpOrder) {
            binding.tvBackHome.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg)
        } else {
            binding.tvBackHome.setBackgroundResource(R.drawable.shape_xl_user_button_primary_huge_truck_normal)
        }
    }

    fun initialize(callback: () -> Unit) {
        binding.tvBackHome.setupText(ResUtil.getString(R.string.i18n_order_again_type_recall))
        binding.tvBackHome.setClickListener { callback() }
    }
}

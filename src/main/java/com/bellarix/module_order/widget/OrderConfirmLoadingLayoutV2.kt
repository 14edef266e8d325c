/*
 * Works like the V1 loading overlay, but drives a bound loading view together with a button that
 * has explicit status states. start() animates the loading view, puts the button into
 * ButtonStatus.Loading and shows this view. stop() halts the loading view and hides this view. At
 * construction the padding goes on the wrapping layout, not on the button.
 */
package com.bellarix.module_order.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.LayoutOrderConfirmLoadingV2Binding
import com.bellarix.widget.button.ButtonStatus

class OrderConfirmLoadingLayoutV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the inflated views are children of this view before init reads
     * binding.layout.
     */
    private val binding: LayoutOrderConfirmLoadingV2Binding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_order_confirm_loading_v2, this, true)

    init {
        //底边距
        if (context is Activity) {
            // Bottom padding is 8dp or 20dp depending on ImmersionBar.hasNavigationBar(context); it is skipped
            // when the context is not an Activity.
            val marginBottom = if (ImmersionBar.hasNavigationBar(context)) {
                SizeUtils.dp2px(8f)
            } else {
                SizeUtils.dp2px(20f)
            }
            // The top padding is always 8dp and the horizontal padding is zeroed on the wrapping
            // layout, so the button and loading view sit inside that padding.
            binding.layout.setPadding(0, SizeUtils.dp2px(8f), 0, marginBottom)
        }
    }

    fun start() {
        binding.loadingView.startLoading()
        // The bound button switches to its Loading status while the loading view animates.
        binding.button.setButtonStatus(ButtonStatus.Loading)
        setVisible()
    }

    fun stop() {
        binding.loadingView.stopLoading()
        binding.button.setButtonStatus(ButtonStatus.Loading)
        setGone()
    }
}

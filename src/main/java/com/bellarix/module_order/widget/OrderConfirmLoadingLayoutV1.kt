/*
 * Shows a loading overlay for the order confirm step, built from a data-bound layout inflated into
 * this LinearLayoutCompat. start() begins the loading animation on both the bound lottie view and
 * the button icon, then makes this view visible. stop() halts both animations and hides the view.
 * The confirm button's padding is set once, at construction.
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
import com.bellarix.module_order.databinding.LayoutOrderConfirmLoadingV1Binding

class OrderConfirmLoadingLayoutV1 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayoutCompat(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view as soon
     * as the property initializer runs, which is before the init block reads binding.
     */
    private val binding: LayoutOrderConfirmLoadingV1Binding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_order_confirm_loading_v1, this, true)

    init {
        //底边距
        if (context is Activity) {
            // Bottom padding is 8dp or 20dp depending on ImmersionBar.hasNavigationBar(context); it is only
            // applied when the context is an Activity, so other contexts keep the layout's own
            // padding.
            val marginBottom = if (ImmersionBar.hasNavigationBar(context)) {
                SizeUtils.dp2px(8f)
            } else {
                SizeUtils.dp2px(20f)
            }
            // The top padding is fixed at 8dp, and the horizontal padding is set to 0, which
            // replaces any horizontal padding the layout declared for the button.
            binding.confirmButton.setPadding(0, SizeUtils.dp2px(8f), 0, marginBottom)
        }
    }

    fun start() {
        binding.lottieView.startLoading()

        binding.btnLoadingIcon.startLoading()

        setVisible()
    }

    fun stop() {
        binding.lottieView.stopLoading()

        binding.btnLoadingIcon.stopLoading()

        setGone()
    }
}

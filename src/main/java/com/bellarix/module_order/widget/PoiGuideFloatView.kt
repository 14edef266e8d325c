/*
 * Manages a floating boarding-guide banner for an order. `initialize` picks the styling by order
 * type, wires the check button, and then either slides the banner in with a pickup-station title
 * or slides it out. Clicking the button opens the guide's url through the webview route and
 * reports a click event. A valid guide also reports an exposure event. `show` and `hide` share the
 * `isAnimating` flag, which is set on animation start and cleared on end, so neither starts a
 * slide while one is flagged as running.
 */
package com.bellarix.module_order.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.sensor.CommonSensor
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.PoiGuideModel
import com.bellarix.lib_common_base.model.isEpOrder
import com.bellarix.lib_common_base.model.orderIdList
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.LayoutPoiGuideFloatViewBinding

class PoiGuideFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated in `init` with attachToRoot true, so the layout's views are already children of
     * this LinearLayout when `initialize` runs.
     */
    private lateinit var binding: LayoutPoiGuideFloatViewBinding
    /**
     * True from `onAnimationStart` to `onAnimationEnd` of either slide; `show` and `hide` return
     * early while it is set.
     */
    private var isAnimating = false

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_poi_guide_float_view,
            this,
            true
        )
    }

    @SuppressLint("SetTextI18n")
    fun initialize(orderInfoModel: OrderInfoModel?, poiGuideModel: PoiGuideModel?) {
        if (orderInfoModel != null && isEpOrder(orderInfoModel)){
            binding.rootLayout.setBackgroundResource(R.drawable.module_order_bg_fence_guide_ep)
            binding.btnCheck.setupButton(R.drawable.shape_xl_user_button_primary_middle_branch_normal_ep)
        }else{
            binding.rootLayout.setBackgroundResource(R.drawable.module_order_bg_fence_guide)
            binding.btnCheck.setupButton(R.drawable.shape_xl_user_button_primary_middle_branch_normal)
        }
        // The listener captures the models passed to this call, and calling `initialize` again
        // replaces it with one bound to the new models.
        binding.btnCheck.setOnClickListener {
            onCheckClick(poiGuideModel, this@PoiGuideFloatView, orderInfoModel, it)
        }
        if (poiGuideModel?.isValid == true) {
            // Only the first address entry is used; a missing list, entry or name gives an empty
            // station name.
            val stationName = orderInfoModel?.addrInfo?.firstOrNull()?.name.orEmpty()
            binding.tvTitle.text = "${stationName}上车"
            show()
            // The exposure event is sent on every call with a valid guide, even when `show`
            // returned early because the banner was already visible.
            stationGuidanceExpo(stationName, orderInfoModel)
        } else {
            hide()
        }
    }

    private fun onCheckClick(
        poiGuideModel: PoiGuideModel?,
        v: PoiGuideFloatView,
        orderInfoModel: OrderInfoModel?,
        it: View
    ) {
        poiGuideModel?.let {
            // Inside `let`, `it` is the guide model, and the View parameter of the same name is
            // shadowed until after the block. Navigation and the click event happen only for a
            // non-blank url.
            if (!it.url.isNullOrBlank()) {
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("title", "")
                    .put("url", it.url)
                    .navigation()
                stationGuidanceClick(orderInfoModel?.addrInfo?.firstOrNull()?.name.orEmpty(), orderInfoModel)
            }
        }
        // Here `it` is the clicked View again, and it is reported whether or not a url was opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    private fun show(onEnd: (() -> Unit)? = null) {
        // Cancels any running animation (such as a slide-out) before the visibility check.
        clearAnimation()
        if (visibility == View.VISIBLE || isAnimating) return
        // INVISIBLE keeps the banner in the layout for the slide-in but hides it until
        // `onAnimationStart` makes it VISIBLE.
        visibility = View.INVISIBLE
        val inAnimation = AnimationUtils.loadAnimation(context, R.anim.in_from_bottom)
        inAnimation.interpolator = BounceInterpolator()
        inAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                isAnimating = true
                visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                // `onEnd` runs before `isAnimating` is cleared, so a `show` or `hide` called from
                // it returns early.
                onEnd?.invoke()
                isAnimating = false
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        this@PoiGuideFloatView.startAnimation(inAnimation)
    }

    fun hide() {
        clearAnimation()
        // Returns when the banner is already gone or while a slide is flagged as running, so a
        // `hide` during a slide-in is ignored.
        if (visibility == View.GONE || isAnimating) return

        val inAnimation = AnimationUtils.loadAnimation(context, R.anim.out_from_bottom)
        inAnimation.interpolator = BounceInterpolator()
        inAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                isAnimating = true
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Visibility changes only after the slide-out ends, so the banner stays visible
                // while it moves out.
                visibility = View.GONE
                isAnimating = false
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        this@PoiGuideFloatView.startAnimation(inAnimation)
    }

    private fun stationGuidanceExpo(stationName: String, orderInfo: OrderInfoModel?) {
        // No event is sent without an order, since the order id list is built from it.
        if (orderInfo == null) return
        CommonSensor.Builder()
            .putParams("station_name", stationName)
            .putParams("order_id_list", orderIdList(orderInfo))
            .build("station_guidance_expo").track()
    }

    private fun stationGuidanceClick(stationName: String, orderInfo: OrderInfoModel?) {
        if (orderInfo == null) return
        CommonSensor.Builder()
            .putParams("station_name", stationName)
            .putParams("order_id_list", orderIdList(orderInfo))
            .build("station_guidance_click").track()
    }
}

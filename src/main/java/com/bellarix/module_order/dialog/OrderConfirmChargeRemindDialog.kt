/*
 * Shows a pop-up window anchored to a given view, with a title and two tip lines about charges.
 * Each tip line comes from the matching entry of contentList: its segments are joined and colored
 * piece by piece. When the entry or its segments are missing, a string resource is shown instead,
 * with one resource substring highlighted. The popUpWindow field is shared between show and an
 * activity-destroy callback registered at construction, which dismisses whichever window is
 * current. Exposure and button clicks are reported as tracking events.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.sydavex.base.extendkt.dismissPopupWindow
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.FixedPriceConfig
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.module_order.R
import com.bellarix.popwindow.CommonPopUpWindow
import com.bellarix.popwindow.widget.GradientButton

class OrderConfirmChargeRemindDialog(val activity: Activity, private val contentList: List<FixedPriceConfig.PriceExplanation>) {

    private var popUpWindow: CommonPopUpWindow? = null

    /**
     * Registered once per instance. The callback reads the field at destroy time, so it dismisses
     * the window from the latest show call, or does nothing if show never ran.
     */
    init {
        ActivityUtils.addActivityLifecycleCallbacks(activity,
            object : Utils.ActivityLifecycleCallbacks() {
                override fun onActivityDestroyed(activity: Activity) {
                    super.onActivityDestroyed(activity)
                    popUpWindow?.dismissPopupWindow(activity)
                }
            })
    }

    /**
     * 展示弹窗
     */
    fun show(isEpOrder:Boolean,anchor: View) {
        // Skips when the activity is no longer alive or a window from an earlier call is still
        // visible, so repeated calls do not stack pop-ups.
        if (!ActivityUtils.isActivityAlive(activity) || popUpWindow?.isShowing == true) {
            return
        }
        val title = ResUtil.getString(R.string.i18n_order_confirm_charge_remind_title)
        val tips1 = ResUtil.getString(R.string.i18n_order_confirm_charge_remind_tips_1)
        val tips1HL = ResUtil.getString(R.string.i18n_order_confirm_charge_remind_highlight_1)
        val tips2 = ResUtil.getString(R.string.i18n_order_confirm_charge_remind_tips_2)
        val tips2HL = ResUtil.getString(R.string.i18n_order_confirm_charge_remind_highlight_2)

        // A new window is created on every successful call, and the field is replaced so the
        // destroy callback sees this one.
        popUpWindow = CommonPopUpWindow(activity, title)
        // 弹窗中间布局
        val rootView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_order_confirm_charge_reminder,null,false)
        val tvTips1: TextView = rootView.findViewById(R.id.tvTips1)
        val tvTips2: TextView = rootView.findViewById(R.id.tvTips2)
        // This highlight color applies only to the fallback resource texts; segment colors are
        // chosen inside buildMultiColorSpannableString.
        val hlColor = if (isEpOrder){
            ResUtil.getColor(R.color.colo_FF007AFF)
        }else{
            ResUtil.getColor(R.color.C_FF00CAE1)
        }

        // 多颜色配置
        if(contentList.isNotEmpty()){
            val content1 = contentList.get(0).segments
            if(content1.isNullOrEmpty()){
                tvTips1.text = buildSpannableString(tips1,tips1HL,hlColor)
            }else{
                tvTips1.text = buildMultiColorSpannableString(content1,isEpOrder)
            }
        }else{
            tvTips1.text = buildSpannableString(tips1,tips1HL,hlColor)
        }
        // 多颜色配置
        if(contentList.size>=2){
            val content2 = contentList.get(1).segments
            if(content2.isNullOrEmpty()){
                tvTips2.text = buildSpannableString(tips2,tips2HL,hlColor)
            }else{
                tvTips2.text = buildMultiColorSpannableString(content2,isEpOrder)
            }
        }else{
            tvTips2.text = buildSpannableString(tips2,tips2HL,hlColor)
        }

        popUpWindow?.setCustomView(rootView)
        // Both buttons report a click event whose module_name is the button's label.
        popUpWindow?.setPositiveButton("我知道了", {
            highwayfeeTipPopupClick("我知道了")
        })
        popUpWindow?.setCancelButtonClick {
            highwayfeeTipPopupClick("关闭")
        }

        // For EP orders the positive button gets the blue background drawable and white text, and
        // a GradientButton is also given white as its color.
        if (isEpOrder) {
            popUpWindow?.setPositiveButton { button->
                button?.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg)
                    button?.setTextColor(Color.WHITE)
                    if (button is GradientButton) {
                        button.setColor(ResUtil.getColor(R.color.C_FFFFFFFF))
                    }
            }
        }
        // Outside taps do not close the window, so it closes through its buttons or the destroy
        // callback.
        popUpWindow?.setEnableOutsideCloseable(false)
        popUpWindow?.showPopup(anchor)

        // Exposure is tracked after showPopup, once per call that passed the early-return check.
        highwayfeeTipPopupExpo()
    }


    /**
     * Colors only the first occurrence of highLight. For example, origin "a b a" with highLight
     * "a" colors the range 0..1. When highLight is absent, the plain string is returned unchanged.
     */
    private fun buildSpannableString(origin: String, highLight:String, color: Int): CharSequence {
        val start = origin.indexOf(highLight)
        if (start == -1) return origin
        val spannableString = SpannableString(origin)
        val foregroundColorSpan = ForegroundColorSpan(color)
        spannableString.setSpan(
            foregroundColorSpan,
            start,
            start + highLight.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableString
    }
    private fun highwayfeeTipPopupExpo() {
        CommonSensor.Builder()
            .build("highwayfee_tip_popup_expo")
            .track()
    }

    private fun highwayfeeTipPopupClick(moduleName: String) {
        CommonSensor.Builder().putParams("module_name", moduleName)
            .build("highwayfee_tip_popup_click")
            .track()
    }

    /**
     * Joins segment texts in order, with null text counted as empty, and gives each non-empty
     * segment its own span over exactly its characters. For example, texts "ab", null and "cde"
     * give fullText "abcde" with spans 0..2 and 2..5.
     */
    private fun buildMultiColorSpannableString(
        segments: List<FixedPriceConfig.PriceExplanationSegment>,
        isEpOrder: Boolean
    ): CharSequence {
        val fullText = segments.joinToString("") { it.text ?: "" }
        val spannableString = SpannableString(fullText)
        val defaultColor = "#000000"
        // Offset of the current segment in fullText. It advances only for non-empty texts, which
        // matches the join because empty texts add no characters.
        var currentIndex = 0
        segments.forEach { segment ->
            val text = segment.text ?: ""
            val end = currentIndex + text.length
            if (text.isNotEmpty()) {
                // EP orders prefer epColor and then color, other orders use color only, and both
                // default to black.
                val colorStr = when {
                    isEpOrder -> segment.epColor ?: segment.color ?: defaultColor

                    else -> segment.color ?: defaultColor
                }

                // A malformed color string falls back to opaque black instead of throwing out of
                // show.
                val baseColor = try {
                    Color.parseColor(colorStr)
                } catch (e: Exception) {
                    println(e.message)
                    Color.BLACK
                }

                // An alpha within 0.0..1.0 replaces the parsed alpha, scaled and truncated, so 0.5
                // gives 127. A null or out-of-range alpha keeps the parsed color unchanged,
                // including any alpha given in an #AARRGGBB string.
                val finalColor = segment.alpha?.takeIf { it in 0.0..1.0 }?.let { alpha ->
                    val intAlpha = (alpha * 255).toInt()
                    Color.argb(
                        intAlpha,
                        Color.red(baseColor),
                        Color.green(baseColor),
                        Color.blue(baseColor)
                    )
                } ?: baseColor

                val colorSpan = ForegroundColorSpan(finalColor)
                spannableString.setSpan(
                    colorSpan,
                    currentIndex,
                    end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                currentIndex += text.length
            }
        }
        return spannableString
    }
}

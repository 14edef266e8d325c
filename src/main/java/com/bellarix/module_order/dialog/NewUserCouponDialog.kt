/*
 * Shows a full-screen coupon popup. The constructor sets up the window, looks up the views, fills
 * them from the coupon and starts a MotionLayout transition to its end state. The close and accept
 * buttons both go through dismissDialog, which plays the transition back before the dialog is
 * dismissed.
 */
package com.bellarix.module_order.dialog

import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.sydavex.base.sensor.OrderSensor
import com.bellarix.dialogs.SydaVexBaseDialog
import com.bellarix.lib_common_base.model.CompleteOrderCoupon
import com.bellarix.module_order.R

class NewUserCouponDialog(
    var mContext: Context, completeOrderCoupon: CompleteOrderCoupon?,
    theme: Int = 0
) :
    SydaVexBaseDialog(mContext, theme) {
    private var motionLayout: MotionLayout? = null
    private var clContent: ConstraintLayout? = null
    private var tvCutOff: TextView? = null
    private var tvCutOffUnit: TextView? = null
    private var tvPacketName: TextView? = null
    private var tvAmountMoney: TextView? = null
    private var tvEndTime: TextView? = null

    init {
        window?.let {
            // requestFeature must run before the setContentView below, because Android rejects
            // feature requests once content has been set.
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            it.setContentView(R.layout.dialog_new_user_coupon)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            val attributes = it.attributes
            attributes.dimAmount = 0.7f//设置灰度颜色
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            // The window fills the screen with a transparent background, so only the layout and
            // the 0.7 dim show.
            attributes.gravity = Gravity.CENTER
            it.attributes = attributes
        }
        // Touching outside does not close the dialog; only the two buttons do.
        setCanceledOnTouchOutside(false)
        motionLayout = findViewById(R.id.motionLayout)
        clContent = findViewById(R.id.clContent);

        tvCutOff = findViewById(R.id.tv_cutoff)
        tvCutOffUnit = findViewById(R.id.tv_cutoff_unit)
        tvPacketName = findViewById(R.id.tv_packetname)
        tvAmountMoney = findViewById(R.id.tv_amount_money)
        tvEndTime = findViewById(R.id.tv_endTime)

        // Only the close button records the orderdetail_popup_click event; the accept button just
        // dismisses.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismissDialog()
            OrderSensor.Builder()
                .build("orderdetail_popup_click")
                .trace()
        }
        findViewById<ImageView>(R.id.btnAccept)
            .setOnClickListener {
            dismissDialog()
        }
        renderData(completeOrderCoupon)
        // Posting delays the transition until the view has been laid out, so the entry animation
        // plays.
        motionLayout?.post {
            motionLayout?.transitionToEnd()
        }
    }

    fun renderData(completeOrderCoupon: CompleteOrderCoupon?) {
        // A null coupon leaves the layout's default texts unchanged.
        completeOrderCoupon?.let {
            // Type 2 shows the rate with the unit 折 and type 1 shows a fixed amount with the unit
            // 元. Any other type leaves the name and value untouched but still sets the last line.
            if (it.discountType == 2) {
                tvPacketName?.text = "${it.discountRate()}折优惠券"
                tvCutOff?.text = it.discountRate()
                tvCutOffUnit?.text = "折"
            } else if (it.discountType == 1) {
                // 固定金额
                var discountAmount: String = it.discountAmount() ?: ""
                tvPacketName?.text = "${discountAmount}元优惠券"
                tvCutOff?.text = discountAmount
                tvCutOffUnit?.text = "元"
            }
            // tvEndTime shows the cap taken from discountAmount rather than a date, and it is
            // empty when the amount is null.
            tvEndTime?.text = it.discountAmount()?.let { amount -> "最高抵扣${amount}元" } ?: ""
        }
    }


    fun showDialog() {
        show()
    }

    fun dismissDialog() {
        motionLayout?.transitionToStart()
        // The 500 ms delay lets the reverse transition run before the dialog is dismissed.
        motionLayout?.postDelayed(Runnable {
            clContent?.clearAnimation()
            dismiss()
        }, 500)
    }
}

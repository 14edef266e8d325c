/*
 * Shows a centered rating prompt for one order and reports an exposure when it is created and a
 * labeled click when a button is tapped. onCreate grays the window, inflates the layout and wires
 * three buttons, and each button dismisses the dialog after acting. onStart then styles the
 * window: it makes the background transparent, dims what lies behind at 0.6, allows back-press but
 * blocks outside-touch dismissal, and sets the width to 78% of the screen. The orderUuid is used
 * only as the tag for these sensor reports.
 */
package com.sydavex.base.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.sydavex.base.R
import com.sydavex.base.config.gotoFeedbackWeb
import com.sydavex.base.sensor.AppStoreScoreSensor
import com.sydavex.base.util.AppStoreScoreManager
import com.sydavex.base.util.GrayThemeConfig
import com.bellarix.dialogs.SydaVexBaseDialog
import com.bellarix.widget.button.user.XlUserButton

/**
 * 应用商店好评引导弹窗
 */
class AppStoreScoreDialog(
    val ctx: Context,
    val orderUuid: String
) : SydaVexBaseDialog(ctx) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.decorView?.let { GrayThemeConfig.grayDialog(ctx, it) }

        setContentView(R.layout.dialog_app_store_score)

        // The exposure is reported each time onCreate runs, before any button is wired.
        AppStoreScoreSensor.expo(orderUuid)

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        // 去反馈
        findViewById<XlUserButton>(R.id.btnFeedback).setOnClickListener {
            gotoFeedbackWeb(context)
            // The feedback page is opened before the click is reported and the dialog is
            // dismissed.
            AppStoreScoreSensor.click(orderUuid, "意见反馈")
            dismiss()
        }
        // 去5星好评
        findViewById<XlUserButton>(R.id.btnScore).setOnClickListener {
            AppStoreScoreManager.openAppStore(context)
            AppStoreScoreSensor.click(orderUuid, "去5星好评")
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        // 获取屏幕宽、高用
        window?.windowManager?.defaultDisplay?.getMetrics(dm)

        //设置透明度
        window!!.setBackgroundDrawable(ColorDrawable())

        // Touches outside the dialog do not close it, while the back key still does.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        val attributes = window?.attributes
        attributes?.dimAmount = 0.6f
        attributes?.gravity = Gravity.CENTER
        // 宽度
        attributes?.width = (dm.widthPixels * 0.78f).toInt()
        // 高度自适应内容
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // The edited attributes are written back to the window so that the size, gravity and dim
        // take effect.
        window?.attributes = attributes
    }

}

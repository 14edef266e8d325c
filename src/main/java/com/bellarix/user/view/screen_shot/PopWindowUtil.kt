/*
 * Shows one top-anchored popup with a screenshot thumbnail and feedback, share and close buttons,
 * closing itself after 5 s. The single instance holds the current window, its view and its timer.
 * Each showTopPop first dismisses any showing window, builds a new one, and only then checks that
 * the activity can host it. The timer, the close button and the activity's onStop all dismiss the
 * window. Its dismiss listener then cancels the timer, detaches the lifecycle observer and clears
 * the reference, but only if it still points at that window.
 */
package com.bellarix.user.view.screen_shot

import android.app.Activity
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.config.gotoFeedbackWeb
import com.sydavex.base.sensor.screenshotModuleClick
import com.sydavex.base.util.WxShareUtils
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.share.ShareEntity
import com.sydavex.third.crashreport.CustomExceptionUtil
import com.sydavex.util.showShort
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.sensors.core.XLSensors
import kotlin.concurrent.thread
import kotlin.LazyThreadSafetyMode

class PopWindowUtil private constructor() {

    /**
     * Null when nothing is shown or a show attempt was abandoned.
     */
    private var popupWindow: PopupWindow? = null
    private lateinit var view: View
    private lateinit var countDownTimer: CountDownTimer

    /**
     * Replaced on every successful show; the dismiss listener removes the one it captured at that
     * time.
     */
    private var lifecycleObserver: DefaultLifecycleObserver? = null

    fun showTopPop(context: Activity, bitmap: Bitmap) {
        // Dismissing here runs the old window's own listener, which cancels its timer.
        if (popupWindow != null) {
            if (popupWindow?.isShowing == true) popupWindow?.dismiss()
        }
        view = LayoutInflater.from(context).inflate(R.layout.main_screen_shot_pop_window, null)
        val popupWindow = PopupWindow(context).apply {
            contentView = view
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            setBackgroundDrawable(null)
            // Lets the window draw under the status bar; the top padding set below keeps the
            // content beneath it.
            isClippingEnabled = false
            // Without focus the activity keeps key input while the popup is up.
            isFocusable = false
            isTouchable = true
            isOutsideTouchable = false
        }
        this.popupWindow = popupWindow
        // 获取顶部StatusBar 高度
        view.findViewById<ConstraintLayout>(R.id.constraintLayout)
            .setPadding(0, ImmersionBar.getStatusBarHeight(context), 0, SizeUtils.dp2px(16f))

        // 页面销毁时，不显示弹窗
        if (context.isActivityFinished()) {
            // The window was built but never shown, so dropping the reference is enough and no
            // listener or timer exists yet.
            this.popupWindow = null
            return
        }
        if (context.window == null || context.window.isActive == false) {
            this.popupWindow = null
            return
        }

        popupWindow.apply {
            try {
                // If showing fails, the error is reported and nothing else is wired up.
                showAtLocation(view, Gravity.TOP, 0, 0)
            } catch (e: Exception) {
                this@PopWindowUtil.popupWindow = null
                CustomExceptionUtil.catchException(e, "截屏弹窗异常")
                return
            }
            val imageView = view.findViewById<ImageView>(R.id.imageView)
            try {
                // A recycled bitmap makes this throw; the popup stays open without the image.
                imageView.setImageBitmap(bitmap)
            } catch (e: Exception) {
                CustomExceptionUtil.catchException(e, "PopWindowUtil",
                    "Canvas: trying to use a recycled bitmap")
            }
            view.findViewById<Button>(R.id.feedback_btn).setOnClickListener {
                screenshotModuleClick("求助反馈")
                XLSensors.logger().xlLogger().i("ScreenShotEventStrategy", "点击求助反馈")
                gotoFeedbackWeb(context)
            }
            view.findViewById<Button>(R.id.share_btn).setOnClickListener {
                screenshotModuleClick("分享截图")
                XLSensors.logger().xlLogger().i("ScreenShotEventStrategy", "点击分享截图")
                if (WxShareUtils.isWXAppInstalled()) {
                    val shareEntity =
                        ShareEntity("", "分享图片", "", "wechat1", "分享图片", "", "", "", "", "", "")
                    // Sharing runs on a new thread with the same bitmap the thumbnail shows.
                    thread {
                        WxShareUtils.shareImageByBitmap(context, shareEntity, bitmap)
                    }
                } else {
                    showShort("请安装微信APP后才能进行分享截图")
                }
            }

            // Stopping the activity closes the popup; this works only when the context is a
            // LifecycleOwner.
            lifecycleObserver = object : DefaultLifecycleObserver {
                override fun onStop(owner: LifecycleOwner) {
                    super.onStop(owner)
                    this@PopWindowUtil.popupWindow?.dismiss()
                }
            }
            if (context is LifecycleOwner) {
                context.lifecycle.addObserver(lifecycleObserver!!)
            }

            view.findViewById<ImageButton>(R.id.close_btn).setOnClickListener {
                this@PopWindowUtil.popupWindow?.dismiss()
            }

            setOnDismissListener {
                countDownTimer.cancel()
                if (context is LifecycleOwner) {
                    (context as? LifecycleOwner)?.lifecycle?.removeObserver(lifecycleObserver!!)
                }
                // Identity check stops a late dismissal of an older window from clearing a newer
                // one.
                if (this@PopWindowUtil.popupWindow === popupWindow) {
                    this@PopWindowUtil.popupWindow = null
                    // Swaps in a blank view so the field no longer holds the layout inflated from
                    // the activity.
                    view = View(context.applicationContext)
                }
            }

            // 5000 ms total with 1000 ms ticks that do nothing; onFinish dismisses whichever
            // window is current.
            countDownTimer = object : CountDownTimer(5000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    this@PopWindowUtil.popupWindow?.dismiss()
                }

            }.start()
        }
    }

    companion object {
        // Its own JVM getter name, so it does not clash with getInstance() below.
        @get:JvmName("lazyInstance")
        private val instance: PopWindowUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PopWindowUtil()
        }

        fun getInstance(): PopWindowUtil {
            return instance
        }
    }

}

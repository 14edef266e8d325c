/*
 * Shows an ad for a card message in a dialog whose window is built entirely in the constructor
 * from MqttCardData. The window has no title, a transparent background and 80% of the screen
 * width. The close button, close type, and optional image with its jump target are all wired from
 * the data. Construction, dismissal, close clicks and image clicks are reported through
 * NeuronsManager.callback. show and dismiss do nothing when the owning activity is no longer
 * alive, and they log exceptions instead of throwing.
 */
package com.melvavex.neurous.smartcard

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.sydavex.util.DevLog
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.melvavex.neurous.NeuronsManager
import com.melvavex.neurous.R

class CardAdsDialog(val cxt: Activity, data: MqttCardData) :
    Dialog(cxt, 0) {

    init {
        initView(cxt, data)
    }

    private fun initView(cxt: Activity, data: MqttCardData) {
        val window = window
        window?.apply {
            // requestFeature has to run before setContentView, because the window rejects feature
            // requests once content is set.
            requestFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.lib_neurons_dialog_fullscreen_ads)
            setBackgroundDrawableResource(android.R.color.transparent)

            val wlp: WindowManager.LayoutParams = attributes

            // 获取屏幕宽度
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val screenWidth = wm.defaultDisplay.width
            // For example, a 1080-pixel-wide screen gives an 864-pixel dialog. The attributes are
            // reassigned so the window picks up the new width.
            wlp.width = (screenWidth * 0.8).toInt() // 设置宽度为屏幕宽度的80%
            attributes = wlp
            setOnDismissListener {
                NeuronsManager.callback?.trackEvent("neuron_ad_dismiss", emptyMap())
            }
            val btnClose = findViewById<ImageView>(R.id.btn_close)
            btnClose?.setOnClickListener {
                // The dismiss listener also fires here, so a close click reports both
                // neuron_ad_dismiss and neuron_ad_close.
                dismiss()
                NeuronsManager.callback?.trackEvent("neuron_ad_close", emptyMap())
            }
            // closeType 1 blocks back-key and outside-touch cancelling, leaving only the close
            // button. null keeps the Dialog defaults, and any other value allows both.
            when (data.closeType) {
                null -> {}
                1 -> {
                    // 强制关闭类型广告：点击外部区域和返回键都不能关闭Dialog
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
                else -> {
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                }
            }

            // 填充广告内容：图片和点击事件
            val imageUrl = data.extra?.imageUrl
            // With no image URL, the image view gets neither content nor a click handler.
            if (imageUrl != null) {
                val adImageView = findViewById<ImageView>(R.id.iv_ad)
                adImageView?.let {
                    // 加载图片内容到广告ImageView中
                    Glide.with(cxt)
                        .load(imageUrl)
                        .apply(
                            RequestOptions().override(
                                Target.SIZE_ORIGINAL,
                                Target.SIZE_ORIGINAL
                            )
                                .transform(RoundedCorners(1)) //添加圆角
                        )
                        .into(it)
                    // Each click tracks the jump, passes a non-empty jumpPath to the host, and
                    // closes the dialog only when autoHide is true.
                    it.setOnClickListener { view ->
                        NeuronsManager.callback?.trackEvent("neuron_ad_jump", emptyMap())
                        if (!data.extra?.jumpPath.isNullOrEmpty()) {
                            NeuronsManager.callback?.handleJump(view.context, data.extra?.jumpPath ?: "")
                        }
                        if (data.extra?.autoHide == true) {
                            dismiss()
                        }
                    }
                }
            }
            // Tracked at construction rather than in show, so it is reported even if show later
            // skips because the activity is dead.
            NeuronsManager.callback?.trackEvent("neuron_ad_show", emptyMap())
        }
    }

    override fun show() {
        try { // 必须判断Activity是否存活
            // Adding a dialog window to a finished or destroyed activity throws, so show is
            // skipped in that case.
            if (ActivityUtils.isActivityAlive(cxt)) {
                super.show()
            }
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    override fun dismiss() {
        try { // 同样必须判断Activity是否存活
            // When the activity is gone, super.dismiss is skipped, so the dismiss listener does
            // not fire and no dismiss event is tracked.
            if (ActivityUtils.isActivityAlive(cxt)) {
                super.dismiss()
            }
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

}

/*
 * Builds a full-screen, non-cancelable dialog that asks the user to follow a WeChat account. The
 * title, body, button text and header image all come from a GuideFollowWxDialogScene. Everything
 * happens during construction: setup configures the window and inflates the layout, then initView
 * binds the views, wires the action and close buttons and sends an exposure report. The action
 * button opens the applet through FollowWechatView, reports a click only when its callback says it
 * succeeded, and dismisses the dialog.
 */
package com.bellarix.module_order.dialog

import android.content.Context
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.sydavex.base.constant.WxFollowHandle
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.view.followwechat.FollowWechatView
import com.sydavex.util.ResUtil
import com.bellarix.dialogs.SydaVexBaseDialog
import com.bellarix.module_order.R
import com.bellarix.widget.button.user.XlUserButton

/**
 * orderType is passed unchanged to both reporting calls, and theme goes straight to the base
 * dialog constructor.
 */
class GuideFollowWxDialog(
    mContext: Context,
    val guideFollowWxDialogScene: GuideFollowWxDialogScene,
    val orderType: Int? = null,
    theme: Int = 0
) : SydaVexBaseDialog(mContext, theme) {
    /**
     * These view references are filled in by initView and stay null if the layout has no view with
     * the matching id.
     */
    var tvTitle: TextView? = null
    var tvContent: TextView? = null
    var ivHeader: ImageView? = null
    var btAction: XlUserButton? = null

    init {
        // All setup runs at construction, so each new instance sends one exposure report even if
        // show is never called.
        initView()
    }

    private fun initView() {
        // setup has to run first because it requests the no-title feature and sets the content
        // view, and Android requires requestFeature before content is added. The findViewById
        // calls below depend on that layout.
        setup()
        tvContent = findViewById(R.id.tvText)
        tvTitle = findViewById(R.id.tvTitle)
        ivHeader = findViewById(R.id.ivHeader)
        btAction = findViewById(R.id.btAction)
        var text = ""
        var textTitle = ""
        var btTxt = ""
        // This default header is replaced in every branch of the when below, which covers all four
        // scenes.
        var drawable: Int = R.drawable.module_order_ic_follow_wx_header_completed
        when (guideFollowWxDialogScene) {
            GuideFollowWxDialogScene.ORDER_COMPLETION -> {
                textTitle = ResUtil.getString(R.string.i18n_module_finish_publish_dialog_title)
                text = ResUtil.getString(R.string.i18n_module_finish_publish_message)
                btTxt = ResUtil.getString(R.string.i18n_module_publish_message_get)
                drawable = R.drawable.module_order_ic_follow_wx_header_completed
            }
            GuideFollowWxDialogScene.ORDER_CANCEL -> {
                textTitle = ResUtil.getString(R.string.i18n_module_finish_cancel_dialog_title)
                text = ResUtil.getString(R.string.i18n_module_dialog_publish_message)
                btTxt = ResUtil.getString(R.string.i18n_module_publish_message_open)
                drawable = R.drawable.module_order_ic_follow_wx_header_cancelled
            }
            // The two rideshare scenes set no body text, so text stays empty and the content view
            // is hidden below.
            GuideFollowWxDialogScene.RIDESHARE_WAIT_PAY -> {
                textTitle = ResUtil.getString(R.string.i18n_module_rideshare_pay_wx_follow_dialog_title)
                btTxt = ResUtil.getString(R.string.i18n_module_publish_message_open)
                drawable = R.drawable.module_order_ic_follow_wx_header_rideshare
            }
            GuideFollowWxDialogScene.RIDESHARE_WAIT_INVITATION -> {
                textTitle = ResUtil.getString(R.string.i18n_module_rideshare_invitation_wx_follow_dialog_title)
                btTxt = ResUtil.getString(R.string.i18n_module_publish_message_open)
                drawable = R.drawable.module_order_ic_follow_wx_header_rideshare
            }
        }
        tvContent?.text = text
        if (text.isEmpty()) {
            tvContent?.setGone()
        } else {
            tvContent?.setVisible()
        }
        tvTitle?.text = textTitle
        ivHeader?.setImageResource(drawable)
        // Only the two order scenes count as dynamic. The flag selects the applet mode and also
        // gates the exposure counter at the end.
        val isDynamic = guideFollowWxDialogScene == GuideFollowWxDialogScene.ORDER_CANCEL
                || guideFollowWxDialogScene == GuideFollowWxDialogScene.ORDER_COMPLETION
        btAction?.apply {
            setupText(btTxt)
            setOnClickListener {
                FollowWechatView.openXLWxApplet(
                    isDynamic,
                    context
                ) { success: Boolean ->
                    if (success) {
                        // The scene label is picked by enum value. ORDER_COMPLETION reaches the
                        // final else label, the same label the exposure report below uses.
                        FollowWechatView.reportRemindClick(
                            btTxt, if (guideFollowWxDialogScene == GuideFollowWxDialogScene.ORDER_CANCEL) "取消订单页-弹窗" else if (guideFollowWxDialogScene == GuideFollowWxDialogScene.RIDESHARE_WAIT_PAY) "应答页支付后-弹窗" else if (guideFollowWxDialogScene == GuideFollowWxDialogScene.RIDESHARE_WAIT_INVITATION) "应答页邀请车主后-弹窗" else "行程结束页-弹窗",
                            orderType
                        )
                    }
                }
                // The dialog is dismissed right after the applet call is made, whatever success
                // value later reaches the callback.
                this@GuideFollowWxDialog.dismiss()
            }
        }
        // The close icon is the only other way out, because setup turns off cancelling by back
        // press and by touching outside.
        findViewById<ImageFilterView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        FollowWechatView.reportRemindExpo(
            if (guideFollowWxDialogScene == GuideFollowWxDialogScene.ORDER_CANCEL) "取消订单页-弹窗" else if (guideFollowWxDialogScene == GuideFollowWxDialogScene.RIDESHARE_WAIT_PAY) "应答页支付后-弹窗" else if (guideFollowWxDialogScene == GuideFollowWxDialogScene.RIDESHARE_WAIT_INVITATION) "应答页邀请车主后-弹窗" else "行程结束页-弹窗",
            orderType
        )
        if (isDynamic) {
            // This is a shared counter in WxFollowHandle, incremented once per construction for
            // ORDER_CANCEL and ORDER_COMPLETION only.
            WxFollowHandle.followDialogExpoNum += 1
        }
    }

    private fun setup() {
        window?.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            setContentView(R.layout.dialog_guide_follow_wx_layout)

            // The transparent background lets the layout draw its own card, while the 0.7 dim
            // covers the rest of the full-screen window.
            setBackgroundDrawableResource(android.R.color.transparent)
            val windowParams = attributes
            windowParams.dimAmount = 0.7f
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes = windowParams
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

}

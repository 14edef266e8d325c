/*
 * Builds the in-app push banner as a TopSnackBar. The two-argument make picks a layout from the
 * host style and hands it to the three-argument make. That overload inflates the layout, links the
 * bar's show and dismiss callbacks to the view's own slide animations, and stores the tag on the
 * view under R.id.xl_inner_push_view_tag. InsideNotificationLayout reads that tag back after its
 * exit animation to dismiss the matching bar.
 */
package com.sydavex.foundation.ui.innerpush

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.sydavex.foundation.R
import com.sydavex.foundation.ui.snackbar.TopSnackBar
import com.sydavex.foundation.ui.snackbar.TopSnackBarListener
import com.sydavex.router.getFoundationDelegate

/**
 * 推送辅助类
 */
object InnerPushHelper {


    @JvmStatic
    fun make(topActivity: Activity, tag: String?): TopSnackBar {
        // A null or empty tag falls back to the current time in milliseconds, so every bar gets a
        // non-empty tag.
        val realTag = if (tag.isNullOrEmpty()) {
            System.currentTimeMillis().toString()
        } else tag
        // Only a dialogStyle of exactly 1 selects the dialog layout; a null delegate or host style
        // makes the comparison false and selects the user layout.
        val isDialogStyle =
            getFoundationDelegate()?.getHostStyle()?.dialogStyle == 1
        val layoutRes = if (isDialogStyle) {
            R.layout.lib_foundation_push_notification
        } else
            R.layout.lib_foundation_push_notification_user
        return make(topActivity, realTag, layoutRes)
    }


    @JvmStatic
    fun make(topActivity: Activity, tag: String?, @LayoutRes layoutId: Int): TopSnackBar {
        // Repeats the fallback for direct callers; a tag coming from the overload above is already
        // non-empty and passes through unchanged.
        val realTag = if (tag.isNullOrEmpty()) {
            System.currentTimeMillis().toString()
        } else tag

        // Inflating with a null parent means the layout root's layout_* attributes are not applied
        // at this point.
        val contentView =
            LayoutInflater.from(topActivity).inflate(layoutId, null)
        return TopSnackBar
            .make(topActivity, contentView, realTag)
            .addListener(object : TopSnackBarListener {
                override fun onShow(topSnackBar: TopSnackBar) {
                    // 自定义动画显示内容
                    val innerView = topSnackBar.getRootView() as? InsideNotificationLayout ?: return
                    innerView.show()
                }

                override fun onDismiss(topSnackBar: TopSnackBar) {
                    // 自定义动画隐藏内容
                    val innerView = topSnackBar.getRootView() as? InsideNotificationLayout ?: return
                    innerView.hide(InsideNotificationLayout.DISMISS_TYPE_AUTO)
                }
            })
            .onViewCreated {
                val pushView = it as? InsideNotificationLayout ?: return@onViewCreated
                pushView.findViewById<TextView>(R.id.notification_title)
                    ?.paint?.isFakeBoldText = true
                // This is the tag that InsideNotificationLayout.hide passes to
                // TopSnackBar.dismissByTag once its exit animation ends.
                pushView.setTag(R.id.xl_inner_push_view_tag, realTag)
            }
            .single(true)
    }

    @JvmStatic
    fun dismiss() {
        TopSnackBar.dismissAll()
    }

}

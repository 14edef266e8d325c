/*
 * A full-screen popup with a 50 % black backdrop that offers two share choices and a close button,
 * built from a data-bound layout. Tapping a choice dismisses the popup and then passes the
 * matching ShareItem to click. The close lambda is the dismiss listener, so it runs on every
 * dismissal, whether from a choice, the close button or any other path. showPopup places the
 * content at the bottom, lifted by the navigation bar height when that bar is visible.
 */
package com.sydavex.foundation.ui.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.foundation.R
import com.sydavex.foundation.databinding.BottomShareDataBinding
import com.sydavex.util.ResUtil
import com.bellarix.llandroidutilcode.util.BarUtils

class BottomShareDialog(
        private val context: Activity,
        title: String,
        private val first: ShareItem,
        private val second: ShareItem,
        private val click: (ShareItem) -> Unit,
        close: () -> Unit = {}
) :
        PopupWindow(context) {

    // The layout is inflated with no parent, so the MATCH_PARENT sizes set below decide the window
    // size.
    private var mBinding =
            DataBindingUtil.inflate<BottomShareDataBinding>(
                    LayoutInflater.from(context),
                    R.layout.lib_common_popup_share_bottom,
                    null,
                    false
            )


    init {
        contentView = mBinding.root
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
        setBackgroundDrawable(
                ColorDrawable(
                        ResUtil.getColor(R.color.black_50_percent)

                )
        )
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // Turning clipping off lets the full-screen window extend past the screen bounds instead
        // of being kept inside them.
        isClippingEnabled = false
        // Because every choice calls dismiss, close runs for choices as well as for plain closes.
        setOnDismissListener { close() }

        mBinding.title.text = title
        mBinding.iv1.setBackgroundResource(first.icon)
        mBinding.tv1.text = first.name
        mBinding.iv2.setBackgroundResource(second.icon)
        mBinding.tv2.text = second.name
        mBinding.apply {
            this.first.setOnClickListener {
                dismiss()
                click(this@BottomShareDialog.first)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            this.second.setOnClickListener {
                dismiss()
                click(this@BottomShareDialog.second)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            this.close.setOnClickListener {
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

    }


    // The y offset is the navigation bar height only when the bar is visible, for example 48 px,
    // and 0 otherwise.
    fun showPopup(view: View) {
        showAtLocation(
                view,
                Gravity.BOTTOM,
                0,
                if (BarUtils.isNavBarVisible(context)) BarUtils.getNavBarHeight() else 0
        )
    }

}

/*
 * Base bottom sheet dialog that grays its decor view with GrayThemeConfig once it is created. It
 * also guards show and dismiss: each runs only when the context resolves to an activity, and
 * exceptions are passed to CustomExceptionUtil instead of being thrown.
 */
package com.bellarix.module_order.dialog

import android.content.Context
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.third.crashreport.CustomExceptionUtil
import com.bellarix.llandroidutilcode.util.ActivityUtils

open class BaseGrayThemeBottomSheetDialog : BottomSheetDialog {
    var mContext: Context

    constructor(mContext: Context, theme: Int) : super(mContext, theme) {
        this.mContext = mContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The decor view is read after super.onCreate, once the window content has been set up.
        window?.decorView?.let { GrayThemeConfig.grayDialog(mContext, it) }
    }

    override fun show() {
        try {
            val activity = ActivityUtils.getActivityByContext(context)
            // When no activity is found, show is skipped with no error.
            if (activity != null) {
                super.show()
            }
        } catch (e: Exception) {
            CustomExceptionUtil.catchException(e, "${this::class.java.name} show error")
        }
    }


    override fun dismiss() {
        try {
            val activity = ActivityUtils.getActivityByContext(context)
            // The same activity check as show applies, so dismiss is skipped when none is found.
            if (activity != null) {
                super.dismiss()
            }
        } catch (e: Exception) {
            CustomExceptionUtil.catchException(e, "${this::class.java.name} dismiss error")
        }
    }
}

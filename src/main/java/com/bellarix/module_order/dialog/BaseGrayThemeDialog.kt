/*
 * Base dialog that grays its decor view with GrayThemeConfig after creation; AdsBannerDialog
 * builds on it.
 */
package com.bellarix.module_order.dialog

import android.content.Context
import android.os.Bundle
import com.sydavex.base.util.GrayThemeConfig
import com.bellarix.dialogs.SydaVexBaseDialog

open class BaseGrayThemeDialog : SydaVexBaseDialog {
    var mContext: Context

    /**
     * AdsBannerDialog passes only the context, so it gets the default theme 0.
     */
    constructor(mContext: Context, theme: Int = 0) : super(mContext, theme) {
        this.mContext = mContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.decorView?.let { GrayThemeConfig.grayDialog(mContext, it) }
    }
}

/*
 * Dialog whose show and dismiss run only when its context resolves to an Activity. Any exception
 * from either call is swallowed, so a failed show or dismiss does nothing.
 */
package com.bellarix.dialogs

import android.app.Dialog
import android.content.Context
import com.bellarix.llandroidutilcode.util.ActivityUtils

/**
 * Description:Dialog基类
 */
open class SydaVexBaseDialog(
    context: Context,
    themeResId: Int = 0
) : Dialog(context, themeResId) {
    override fun show() {
        try {
            if (ActivityUtils.getActivityByContext(context) != null) {
                super.show()
            }
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        try {
            if (ActivityUtils.getActivityByContext(context) != null) {
                super.dismiss()
            }
        } catch (e: Exception) {
        }
    }
}

/*
 * Gives implementers a default applicationContext, taken from whatever Utils.getApp() returns.
 */
package com.sydavex.util

import android.content.Context
import com.bellarix.llandroidutilcode.util.Utils

interface IContext {

    val applicationContext: Context
        get() {
            return Utils.getApp().applicationContext
        }

}

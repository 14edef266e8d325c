/*
 * Shows short toasts telling the user whether the painted-eggshell view on the current page was
 * opened or closed. Each toast goes through ShadowToast.show instead of calling show on the toast
 * itself.
 */
package com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.helper

import android.content.Context
import android.widget.Toast
import com.bellarix.crashfix.ShadowToast

object NotifyHelper {

    //打开彩蛋提示
    fun openPaintedEggshellNotify(appContext: Context) {
        // The toast is built against the given context. The open and close methods differ only in
        // their message text.
        ShadowToast.show(
            Toast.makeText(
                appContext,
                "当前页面彩蛋已打开",
                Toast.LENGTH_SHORT
            )
        )
    }

    //关闭彩蛋的提示
    fun closePaintedEggshellNotify(appContext: Context) {
        ShadowToast.show(
            Toast.makeText(
                appContext,
                "当前页面彩蛋已关闭",
                Toast.LENGTH_SHORT
            )
        )
    }
}

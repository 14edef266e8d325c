/*
 * A PopupWindow that shows only when canShow passes for the anchor. When setShowBackground(true)
 * was called, it dims the window behind to alpha 0.5 before an immediate show. If the check fails,
 * each show method posts a single retry to the main looper 200 ms later. The retry repeats the
 * same check and otherwise does nothing.
 */
package com.sydavex.foundation.ui.dialog

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.PopupWindow
import com.sydavex.util.BackgroundAlphaUtil

open class BasePopupWindow : PopupWindow {

    constructor(context: Context) : super(context) {
        this.context = context
    }

    constructor(context: Context?, contentView: View, width: Int, height: Int) : super(contentView, width, height) {
        this.context = context
    }

    /**
     * This is kept separately because the four-argument constructor accepts null, and a null
     * context makes canShow false, so such a popup never shows.
     */
    protected var context: Context? = null
    /**
     * The default is false. The flag is read on each immediate show, so changing it affects later
     * calls only.
     */
    private var isShowBackground: Boolean = false

    fun setShowBackground(showBackground: Boolean) {
        isShowBackground = showBackground
    }

    /**
     * A show needs an anchor attached to a window, which rules out a null anchor or one with no
     * window token, a non-null context, and a popup that is not already showing. An Activity
     * context must also be neither finishing nor destroyed, while other contexts skip that part.
     * Example: an anchor in a view not yet attached has a null token, so the call goes to the
     * delayed retry.
     */
    private fun canShow(anchor: View?) = anchor?.windowToken != null && context != null && !this@BasePopupWindow.isShowing
        && (context is Activity && !(context as Activity).isFinishing && (context as Activity).isDestroyed.not() || context !is Activity)

    override fun showAsDropDown(anchor: View?) {
        if (canShow(anchor)) {
            if (isShowBackground) {
                BackgroundAlphaUtil.setBackgroundAlpha(context, 0.5f)
            }
            super.showAsDropDown(anchor)
        } else {
            // Retry once after a short delay, e.g. when the anchor is not attached yet
            Handler(Looper.getMainLooper()).postDelayed({
                // The anchor or activity may have changed during the 200 ms delay. If the check
                // still fails, the request is dropped with no further attempt.
                if (canShow(anchor)) {
                    super.showAsDropDown(anchor)
                }
            }, 200)
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        if (canShow(anchor)) {
            if (isShowBackground) {
                BackgroundAlphaUtil.setBackgroundAlpha(context, 0.5f)
            }
            super.showAsDropDown(anchor, xoff, yoff)
        } else {
            // This is the same single delayed retry, keeping the caller's offsets.
            Handler(Looper.getMainLooper()).postDelayed({
                if (canShow(anchor)) {
                    super.showAsDropDown(anchor, xoff, yoff)
                }
            }, 200)
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        if (canShow(anchor)) {
            if (isShowBackground) {
                BackgroundAlphaUtil.setBackgroundAlpha(context, 0.5f)
            }
            super.showAsDropDown(anchor, xoff, yoff, gravity)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                if (canShow(anchor)) {
                    super.showAsDropDown(anchor, xoff, yoff, gravity)
                }
            }, 200)
        }
    }

    /**
     * The parent view stands in as the anchor for the attach and activity checks.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        if (canShow(parent)) {
            if (isShowBackground) {
                BackgroundAlphaUtil.setBackgroundAlpha(context, 0.5f)
            }
            super.showAtLocation(parent, gravity, x, y)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                if (canShow(parent)) {
                    super.showAtLocation(parent, gravity, x, y)
                }
            }, 200)
        }
    }

}

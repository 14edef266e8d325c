/*
 * Drawer layout that logs each intercept check and does not intercept move events inside a 70dp
 * band ending 51dp above its bottom, so children get those drags.
 */
package com.bellarix.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.drawerlayout.widget.DrawerLayout
import com.sydavex.util.DevLog
import com.bellarix.llandroidutilcode.util.SizeUtils

class XlDrawerLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : DrawerLayout(context, attr, defStyle) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        DevLog.log("${ev.x}|${ev.y}")
        if (ev.action == MotionEvent.ACTION_MOVE) {
            // 底部区域内的滑动不交给抽屉拦截
            val bottomPopHeight = height - SizeUtils.dp2px(51f)
            // For example, with height 1000, 51dp as 153px and 70dp as 210px, a move with 637 < y
            // < 847 passes through.
            if (ev.y > bottomPopHeight - SizeUtils.dp2px(70f) && ev.y < bottomPopHeight)
                return false
        }
        return super.onInterceptTouchEvent(ev)
    }

}

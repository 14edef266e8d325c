// Stand-in for Litho (com.facebook.litho.widget.LithoRecyclerView, SectionsRecyclerView): the list view of a collection, and the pull-to-refresh layout that holds it.
package com.facebook.litho.widget

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class LithoRecyclerView(context: Context) : RecyclerView(context) {
    var touchInterceptor: TouchInterceptor? = null

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean =
        when (touchInterceptor?.onInterceptTouchEvent(this, e)) {
            TouchInterceptor.Result.INTERCEPT_TOUCH_EVENT -> true
            TouchInterceptor.Result.IGNORE_TOUCH_EVENT -> false
            else -> super.onInterceptTouchEvent(e)
        }

    fun interface TouchInterceptor {
        fun onInterceptTouchEvent(recyclerView: RecyclerView?, ev: MotionEvent?): Result

        enum class Result { INTERCEPT_TOUCH_EVENT, IGNORE_TOUCH_EVENT, CALL_SUPER }
    }
}

class SectionsRecyclerView(context: Context, val recyclerView: LithoRecyclerView) : SwipeRefreshLayout(context) {
    init {
        addView(recyclerView)
    }
}

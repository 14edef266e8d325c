/*
 * Caps a RecyclerView's height at a pixel limit read from the xlMaxRecyclerHeight attribute, by
 * replacing the parent's height constraint during measure.
 */
package com.sydavex.foundation.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.foundation.R

/**
 * 限制回收器最大高度
 *
 * 在布局中设置 xlMaxRecyclerHeight="xxxdp"，xxx 为目标高度
 */
class MaxHeightRecyclerView : RecyclerView {
    private var maxHeight = 0

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.XLMaxHeightRecyclerView)
        // getLayoutDimension also accepts match_parent and wrap_content, which come back as
        // negative constants and leave the limit off, like the default 0.
        maxHeight = typedArray.getLayoutDimension(
            R.styleable.XLMaxHeightRecyclerView_xlMaxRecyclerHeight, maxHeight
        )
        typedArray.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var newHeightSpec = heightSpec
        if (maxHeight > 0) {
            // The parent's height spec is discarded, not combined, so even an exact parent height
            // becomes AT_MOST maxHeight.
            newHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthSpec, newHeightSpec)
    }
}

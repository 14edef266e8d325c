/*
 * Caps a RecyclerView's height at maxRvHeight pixels by swapping in an AT_MOST height spec when
 * measuring; the limit is read at construction and can be changed later.
 */
package com.sydavex.foundation.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.foundation.R

/**
 * 最大高度RecyclerView
 * maxRvHeight 不大于0时，最大高度不生效
 */
class MaxRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private var maxHeight = 0

    init {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MaxRecyclerView)
        typedArray.run {
            // Negative results from match_parent or wrap_content, like the default 0, leave the
            // limit off.
            maxHeight = getLayoutDimension(R.styleable.MaxRecyclerView_maxRvHeight, maxHeight)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var replaceHeightSpec = heightMeasureSpec
        if (maxHeight > 0) {
            // The parent's spec is replaced entirely, so a parent offering more than maxHeight
            // still yields at most maxHeight.
            replaceHeightSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, replaceHeightSpec)
    }

    /**
     * The new value applies at the next measure pass, and this method does not request one itself.
     * A value of 0 or less turns the limit off.
     */
    fun updateMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }
}

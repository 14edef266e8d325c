/*
 * Limits a RecyclerView's height to a maximum taken from the ppMaxRecyclerHeight attribute or from
 * setMaxHeight. Only the height spec passed to RecyclerView's own measuring is changed. A maximum
 * of zero or less leaves measuring as it is.
 */
package com.bellarix.popwindow.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.bellarix.popwindow.R

class MHRecyclerView : RecyclerView {

    private var maxHeight = 0

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.MHRecyclerView).apply {
            // getLayoutDimension also accepts match_parent and wrap_content, which come back
            // negative and so leave the cap off.
            maxHeight =
                getLayoutDimension(R.styleable.MHRecyclerView_ppMaxRecyclerHeight, maxHeight)
            recycle()
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var targetHeightSpec = heightSpec
        if (maxHeight > 0) {
            // The cap applies on top of the parent's limit; an exact size from the parent is kept.
            val mode = MeasureSpec.getMode(heightSpec)
            if (mode != MeasureSpec.EXACTLY) {
                // For example, with maxHeight 500, a parent's AT_MOST 800 becomes AT_MOST 500,
                // AT_MOST 300 stays 300, and UNSPECIFIED becomes AT_MOST 500.
                val size = if (mode == MeasureSpec.AT_MOST) minOf(MeasureSpec.getSize(heightSpec), maxHeight) else maxHeight
                targetHeightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST)
            }
        }
        super.onMeasure(widthSpec, targetHeightSpec)
    }

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        // The new cap takes effect on the next measure pass that requestLayout schedules.
        requestLayout()
    }
}

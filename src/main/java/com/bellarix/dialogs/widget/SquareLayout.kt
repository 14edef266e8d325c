/*
 * Measures a RelativeLayout either as a square sized by its height or, with squaring off, with its
 * first child, when that child is a ViewGroup, narrowed to wrap_content. The square_enabled
 * attribute is read only when attributes are supplied.
 */
package com.bellarix.dialogs.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.bellarix.dialogs.R

class SquareLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * True for instances built in code without attributes; inflated ones default to false when the
     * attribute is missing.
     */
    private var squareEnabled = true

    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.SquareLayout)
            squareEnabled = array.getBoolean(R.styleable.SquareLayout_square_enabled, false)
            array.recycle()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //If squareEnabled is false, make the width of the first child wrap_content
        if (!squareEnabled) {
            // getChildAt returns null for an empty layout, so nothing is adjusted, and
            // requestLayout runs only when the width actually changes.
            getChildAt(0)?.let {
                val layoutParams = it.layoutParams
                // Only a ViewGroup child is adjusted
                if (it is ViewGroup) {
                    if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        it.requestLayout()
                    }
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //Make the width match the measured height
        if (squareEnabled) {
            val widthMeasureSpecChild = measuredWidth
            val heightMeasureSpecChild = measuredHeight
            // The second pass forces both dimensions to the height from the first pass, so 300x120
            // becomes 120x120.
            val measureSpecChild =
                    MeasureSpec.makeMeasureSpec(heightMeasureSpecChild, MeasureSpec.EXACTLY)
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(heightMeasureSpecChild, MeasureSpec.EXACTLY),
                    measureSpecChild
            )
        }
    }
}

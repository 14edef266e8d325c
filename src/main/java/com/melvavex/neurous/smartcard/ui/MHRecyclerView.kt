/*
 * A RecyclerView whose height can be capped. The cap is read from a styleable attribute when the
 * view is built, or set later with setMaxHeight. onMeasure rewrites the height spec before the
 * normal measurement runs.
 */
package com.melvavex.neurous.smartcard.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.melvavex.neurous.R

class MHRecyclerView : RecyclerView{

    constructor(context: Context) : super(context) {
        init(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        init(context, attrs)
    }


    /**
     * The cap in pixels. Zero or a negative value, such as the codes getLayoutDimension returns
     * for match_parent or wrap_content, means no cap.
     */
    private var maxHeight:Int=0
    private fun init(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.NeuronsMHRecyclerView)
        maxHeight =
            ta.getLayoutDimension(R.styleable.NeuronsMHRecyclerView_neuronsMaxRecyclerHeight, maxHeight)
        // The typed array must be recycled once its values are read.
        ta.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightSpec = heightSpec
        if (maxHeight > 0) {
            // The cap applies on top of the parent's limit; an exact size from the parent is kept.
            val mode = MeasureSpec.getMode(heightSpec)
            if (mode != MeasureSpec.EXACTLY) {
                // Example: AT_MOST 800 with a cap of 500 becomes AT_MOST 500. UNSPECIFIED becomes
                // AT_MOST 500.
                val size = if (mode == MeasureSpec.AT_MOST) minOf(MeasureSpec.getSize(heightSpec), maxHeight) else maxHeight
                heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST)
            }
        }

        super.onMeasure(widthSpec, heightSpec)
    }

    fun setMaxHeight(maxHeight: Int){
        this.maxHeight = maxHeight
        // Needed so the new cap applies at the next measure pass.
        requestLayout()
    }
}

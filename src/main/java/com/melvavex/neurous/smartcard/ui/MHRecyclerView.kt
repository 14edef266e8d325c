package com.melvavex.neurous.smartcard.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.melvavex.neurous.R

/**
 * A RecyclerView whose height is capped at maxHeight pixels. A value of 0 or less means no cap.
 */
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


    private var maxHeight:Int=0
    private fun init(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.NeuronsMHRecyclerView)
        // A layout value of match_parent or wrap_content comes back negative, so the > 0 check
        // treats it as no cap.
        maxHeight =
            ta.getLayoutDimension(R.styleable.NeuronsMHRecyclerView_neuronsMaxRecyclerHeight, maxHeight)
        ta.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightSpec = heightSpec
        if (maxHeight > 0) {
            // The parent's height spec is dropped entirely, so the cap is used even when the
            // parent offered less or an exact size.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }

        super.onMeasure(widthSpec, heightSpec)
    }

    /**
     * The value is in pixels. requestLayout makes the new cap take effect on the next measure.
     */
    fun setMaxHeight(maxHeight: Int){
        this.maxHeight = maxHeight
        requestLayout()
    }
}

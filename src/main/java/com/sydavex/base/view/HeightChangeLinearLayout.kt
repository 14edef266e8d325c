package com.sydavex.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 高度改变线性布局，用于监听高度变化。
 */
class HeightChangeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var heightChangeListener: HeightChangeListener? = null

    interface HeightChangeListener {
        fun onHeightChange(w: Int, h: Int, oldw: Int, oldh: Int)
    }

    fun setHeightChangeListener(listener: HeightChangeListener?) {
        heightChangeListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        heightChangeListener?.onHeightChange(w, h, oldw, oldh)
    }
}

/*
 * A ConstraintLayout that forwards each size change to an optional listener.
 */
package com.sydavex.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 高度改变约束布局，用于监听高度变化。
 */
class HeightChangeConstraintLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    var heightChangeListener: HeightChangeListener? = null

    interface HeightChangeListener {
        /**
         * Receives width and height together, so it also fires when only the width changes.
         */
        fun onHeightChange(w: Int, h: Int, oldw: Int, oldh: Int)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Called after super. The old sizes are 0 on the first layout.
        heightChangeListener?.onHeightChange(w, h, oldw, oldh)
    }
}

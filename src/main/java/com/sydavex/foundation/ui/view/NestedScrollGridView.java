/*
 * GridView that ignores its parent's height limit and measures every row. Inside a scrolling
 * parent it therefore shows all items at full height instead of scrolling itself.
 */
package com.sydavex.foundation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌套滚动的GridView
 */

public class NestedScrollGridView extends GridView {

    public NestedScrollGridView(Context context) {
        super(context);
    }

    public NestedScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // that fits. AT_MOST with it lets the grid report its full content height.
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                        Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST
                ));
    }
}

/*
 * A TagContainerLayout that takes no touch input, with the same three constructors as its parent.
 */
package com.bellarix.module_order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import co.lujun.androidtagview.TagContainerLayout;

public class XlTagContainerLayout extends TagContainerLayout {
    public XlTagContainerLayout(Context context) {
        super(context);
    }

    public XlTagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XlTagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super keeps every touch from the container and its tags
        // and reports it as unhandled to the parent.
        return false;
    }
}

/*
 * Single-line TextView that always reports itself as focused, so TextView's marquee scrolling can
 * run without real focus.
 */
package com.sydavex.foundation.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyMarqueeTextView extends AppCompatTextView {

    public MyMarqueeTextView(Context context) {
        super(context);
        setSingleLine();
    }

    public MyMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public MyMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
    }

    @Override
    public boolean isFocused() {
        // Returns true even when another view holds focus.
        return true;
    }
}

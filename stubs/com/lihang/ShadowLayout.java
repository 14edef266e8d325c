// Stand-in for ShadowLayout (com.lihang.ShadowLayout): a frame that keeps its shadow state; the shadow limit is the padding left around the content for the shadow.
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private boolean shadowHidden;
    private int shadowLimit;

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowHidden(boolean hidden) {
        shadowHidden = hidden;
        invalidate();
    }

    public void setShadowLimit(int limit) {
        shadowLimit = limit;
        setPadding(limit, limit, limit, limit);
    }
}

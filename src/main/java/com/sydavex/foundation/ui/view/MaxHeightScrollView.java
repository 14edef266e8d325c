/*
 * ScrollView whose height is capped by a maxHeight attribute. Attributes are read only outside
 * edit mode and only by the constructors that receive an AttributeSet. Otherwise maxHeight stays
 * 0, which disables the cap. onMeasure rewrites the height spec to AT_MOST the smaller of the cap
 * and the parent's size.
 */
package com.sydavex.foundation.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.sydavex.foundation.R;

/**
 * ScrollView with a maximum height
 */
public class MaxHeightScrollView extends ScrollView {

    /**
     * Zero (never read) or -1 (attribute absent) leaves measuring unchanged.
     */
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor preview, so no cap applies there.
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        //获取自定义属性
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            //获取maxHeight的值
            maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, -1);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //根据maxHeight 生成heightSpec
        int heightSpec = heightMeasureSpec;
        // With a cap of 300, an EXACTLY or AT_MOST parent spec of 500 becomes AT_MOST 300, and an
        // AT_MOST spec of 200 stays 200. An UNSPECIFIED spec becomes AT_MOST 300. Because the mode
        // is always AT_MOST, content shorter than the cap makes the view shorter.
        if (maxHeight > 0) {
            int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? maxHeight : Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
            heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}

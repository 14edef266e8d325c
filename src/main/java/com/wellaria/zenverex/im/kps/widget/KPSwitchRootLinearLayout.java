/*
 * Measures like a plain LinearLayout, except that each measure pass first gives the incoming width
 * and height sizes to a KPSwitchRootLayoutHandler. Every constructor creates that handler around
 * this view, so it exists before the first measure.
 */
package com.wellaria.zenverex.im.kps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellaria.zenverex.im.kps.handler.KPSwitchRootLayoutHandler;

/**
 * 软键盘监听 根view
 */
public class KPSwitchRootLinearLayout extends LinearLayout {

    /**
     * Created in each constructor, so it is never null by the time onMeasure runs.
     */
    private KPSwitchRootLayoutHandler mConflictHandler;


    public KPSwitchRootLinearLayout(Context context) {
        super(context);
        init();
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mConflictHandler = new KPSwitchRootLayoutHandler(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize drops the mode bits, so the handler gets only pixel sizes and cannot tell
        // EXACTLY from AT_MOST.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // This runs before super.onMeasure, so anything the handler changes takes effect in this
        // same pass rather than the next one.
        mConflictHandler.handleBeforeMeasure(widthSize, heightSize);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

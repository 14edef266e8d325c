/*
 * Draws a thin pointer line from a drawable, at a fixed size of 3dp by 18dp. Measurement always
 * reports that size, whatever the parent asks. onSizeChanged and setLineDrawable give the drawable
 * bounds that are centred horizontally on the origin and extend above it. onDraw moves the origin
 * to the bottom centre, so the line fills the view upward.
 */
package com.wellaria.zenverex.xluser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmapbusiness.R;

/**
 * @desc: 气泡的指针view
 */
public class AddressPointerView extends View {

    private Drawable mPointerLine;
    private Rect mLineBound;
    private int mLineWidth;
    private int mLineHeight;

    public AddressPointerView(Context context) {
        this(context, null);
    }

    public AddressPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressPointerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void init(Context context) {
        mPointerLine = ResourcesCompat.getDrawable(context.getResources(), R.drawable.mbsp_shape_pointer_line, null);
        mLineWidth = DisplayUtils.dpToPx(context, 3f);
        mLineHeight = DisplayUtils.dpToPx(context, 18f);
        // The halves use integer division: with an odd width such as 9px, the bounds run from -4
        // to 4, which is 8px wide.
        mLineBound = new Rect(-mLineWidth / 2, -mLineHeight, mLineWidth / 2, 0);
    }

    private void initBound() {
        mPointerLine.setBounds(mLineBound);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.translate(getWidth() / 2f, getHeight());
        // The bounds were applied in onSizeChanged when the view received its size.
        mPointerLine.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured, so the parent's specs have no effect on the size.
        setMeasuredDimension(mLineWidth, mLineHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initBound();
    }

    public void setLineDrawable(Drawable drawable) {
        // A null drawable keeps the current one; the view is redrawn either way.
        if (drawable != null) {
            mPointerLine = drawable;
            initBound();
        }
        invalidate();
    }
}

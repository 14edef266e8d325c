/*
 * A text view drawn as a red circle. onMeasure sets both the width and height specs to the larger
 * of the two sizes, keeping each spec's mode. Whenever the size changes, onSizeChanged rebuilds
 * the background with a corner radius of half the width.
 */
package com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class BallView extends androidx.appcompat.widget.AppCompatTextView {
    public BallView(Context context) {
        super(context);
    }

    public BallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // For example, EXACTLY specs of 120 wide and 80 high both become 120, giving a 120×120
        // square.
        int size = Math.max(widthSize, heightSize);
        widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(size, MeasureSpec.getMode(widthMeasureSpec));
        heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(size, MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The background is rebuilt here because the radius depends on getWidth(), which is 0
        // until the view has been laid out.
        GradientDrawable cirCleBg = getCircleDrawable();
        setBackground(cirCleBg);
    }

    public GradientDrawable getCircleDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int fillColor = Color.RED;//内部填充颜色
        gradientDrawable.setColor(fillColor);//内部填充颜色
        // Half the width turns a square into a circle, for example radius 60 for width 120; a view
        // that is not square gets rounded ends instead.
        gradientDrawable.setCornerRadius(getWidth() >> 1);//设置圆角
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);//线性渐变
        return gradientDrawable;
    }
}

package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kproduce.roundcorners.core.RoundHelper;
import com.kproduce.roundcorners.core.RoundHelperImpl;

/**
 * TextView with rounded corners and an optional stroke, drawn through RoundHelper.
 */
public class RoundTextView extends TextView {

    private final RoundHelper helper = new RoundHelperImpl();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper.init(context, attrs, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        helper.onSizeChanged(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        helper.saveLayer(canvas);
        super.draw(canvas);
        helper.drawRound(canvas);
    }

    public void setRadius(float radius) {
        helper.setRadius(radius);
    }

    public void setStroke(float strokeWidth, int strokeColor) {
        helper.setStroke(strokeWidth, strokeColor);
    }
}

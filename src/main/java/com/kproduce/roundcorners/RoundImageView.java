package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kproduce.roundcorners.core.RoundHelper;
import com.kproduce.roundcorners.core.RoundHelperImpl;

/**
 * ImageView with rounded corners and an optional stroke, drawn through RoundHelper.
 */
public class RoundImageView extends ImageView {

    private final RoundHelper helper = new RoundHelperImpl();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
}

// Stand-in for the picture selector library (com.luck.picture.lib): a frame drawn over a thumbnail (stroke inside a padding, on a background).
package com.luck.picture.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CoverView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int padding;
    private int strokeWidth;
    private int strokeColor;
    private int radius;
    private int backgroundColor;

    public CoverView(Context context) {
        super(context);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParams(int padding, int strokeWidth, int strokeColor, int radius, int backgroundColor) {
        this.padding = padding;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.radius = radius;
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(padding + half, padding + half, getWidth() - padding - half,
                getHeight() - padding - half, radius, radius, paint);
    }
}

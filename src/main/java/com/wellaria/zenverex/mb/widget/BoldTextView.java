/*
 * A text view drawn with thicker glyphs. Its constructors read map_striking (default 1) from the
 * MapBoldTextView styleable, and onDraw sets that value as the paint's stroke width with a
 * fill-and-stroke style before the normal text drawing.
 */
package com.wellaria.zenverex.mb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.wellaria.zenverex.mb.base.R;

public class BoldTextView extends AppCompatTextView {

    private int striking = 1;

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MapBoldTextView, defStyle, 0);
        if (array != null) {
            striking = (int) array.getInt(R.styleable.MapBoldTextView_map_striking, 1);
            array.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // The stroke is set before super.onDraw because that call renders the text with this
        // paint; with FILL_AND_STROKE each glyph grows by about the stroke width in pixels.
        paint.setStrokeWidth(striking);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }
}

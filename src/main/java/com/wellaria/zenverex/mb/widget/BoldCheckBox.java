/*
 * A check box whose label is drawn with thicker glyphs. The stroke width comes from the
 * map_striking attribute, defaulting to 1, and is applied to the text paint with a fill-and-stroke
 * style just before each draw.
 */
package com.wellaria.zenverex.mb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.wellaria.zenverex.mb.base.R;

public class BoldCheckBox extends AppCompatCheckBox {

    int striking = 1;

    public BoldCheckBox(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setStrokeWidth(striking);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }

    public BoldCheckBox(Context context, AttributeSet attrs) {
        // Chaining through android.R.attr.checkboxStyle keeps the platform check box look when the
        // view is inflated from XML.
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public BoldCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MapBoldCheckBox, defStyle, 0);
        if (array != null) {
            striking = (int) array.getInt(R.styleable.MapBoldCheckBox_map_striking, 1);
            array.recycle();
        }
        // Set after super so it overrides any clickable value that comes from the style.
        setClickable(true);
    }
}

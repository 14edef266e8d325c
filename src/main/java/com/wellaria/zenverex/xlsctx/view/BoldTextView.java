/*
 * Makes text look bold by stroking each glyph with the striking width, read from the BoldTextView
 * styleable (default 1), on top of the normal fill. Layout, colour and drawing stay those of the
 * standard text view.
 */
package com.wellaria.zenverex.xlsctx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.wellaria.zenverex.xlmapbusiness.R;

public class BoldTextView extends AppCompatTextView {
    /**
     * 描边区域大小
     */
    private int striking = 1;

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoldTextView, defStyleAttr, 0);
        this.striking = typedArray.getInt(R.styleable.BoldTextView_striking, 1);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        //设置描边区域大小
        paint.setStrokeWidth(striking);
        //设置画笔样式
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The stroke width and style are set on the shared paint before super.onDraw, so the
        // standard drawing uses the thickened glyphs.
        super.onDraw(canvas);
    }
}

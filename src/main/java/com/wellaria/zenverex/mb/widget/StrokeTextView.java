/*
 * Draws text with an outline by keeping a second, private TextView built from the same context,
 * attributes and style, and painting it in stroke style underneath this view's normal fill text.
 * Measure, layout, text changes and layout params are forwarded to that outline view so both keep
 * the same size, bounds and text. onDraw then paints the outline first and the fill over it. The
 * outline view is never added to a parent, so these overrides are the only thing that sizes and
 * updates it.
 */
package com.wellaria.zenverex.mb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.wellaria.zenverex.mb.base.R;

public class StrokeTextView extends AppCompatTextView {
    /**
     * Shares this view's attributes and style, so text size, typeface and padding match; only its
     * paint style and text colour are changed in init.
     */
    private TextView outlineTextView = null;

    public StrokeTextView(Context paramContext) {
        this(paramContext, null);
    }

    public StrokeTextView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public StrokeTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.outlineTextView = new TextView(paramContext, paramAttributeSet, paramInt);
        init(paramAttributeSet);
    }

    private void init(AttributeSet paramAttributeSet) {
        // stroke_color defaults to -1, which as a packed ARGB int is opaque white; stroke_width
        // defaults to 2.0, and getDimension returns pixels.
        TypedArray localTypedArray = this.getContext().obtainStyledAttributes(paramAttributeSet, R.styleable.StrokeTextView);
        if (localTypedArray != null) {
            int color = localTypedArray.getColor(R.styleable.StrokeTextView_stroke_color, -1);
            float width = localTypedArray.getDimension(R.styleable.StrokeTextView_stroke_width, 2.0f);
            // The values are read into locals first because the array must not be used after
            // recycle.
            localTypedArray.recycle();
            TextPaint paint = this.outlineTextView.getPaint();
            paint.setStrokeWidth(width);
            // STROKE paints only the glyph outlines, centred on their edges, so the fill drawn on
            // top by super hides the inner half of the stroke.
            paint.setStyle(Paint.Style.STROKE);
            this.outlineTextView.setTextColor(color);
            // Gravity is copied once here; a later setGravity on this view does not reach the
            // outline.
            this.outlineTextView.setGravity(this.getGravity());
        }
    }


    @Override
    protected void onDraw(Canvas paramCanvas) {
        // Order matters: the outline goes down first and the fill text covers it, so swapping
        // these two lines would draw the stroke over the letters.
        this.outlineTextView.draw(paramCanvas);
        super.onDraw(paramCanvas);
    }

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
        // Gives the outline the same width and height as this view, so its text is placed in the
        // same box when drawn into this canvas.
        this.outlineTextView.layout(paramInt1, paramInt2, paramInt3, paramInt4);
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        CharSequence localCharSequence = this.outlineTextView.getText();
        // Text is copied to the outline here too, when it differs, then a redraw is posted so the
        // outline follows.
        if ((localCharSequence == null) || (!localCharSequence.equals(this.getText()))) {
            this.outlineTextView.setText(this.getText());
            postInvalidate();
        }
        // Measuring with the same specs makes the outline wrap lines exactly as the fill text
        // does.
        this.outlineTextView.measure(paramInt1, paramInt2);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A change that needs no remeasure (fixed width, same height) skips onMeasure, so the
        // outline takes the text here too. The super constructor calls this before the outline
        // exists.
        if (this.outlineTextView != null) {
            this.outlineTextView.setText(text);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams paramLayoutParams) {
        super.setLayoutParams(paramLayoutParams);
        // The same params object is handed to the outline, so both views read identical size
        // rules.
        this.outlineTextView.setLayoutParams(paramLayoutParams);
    }
}

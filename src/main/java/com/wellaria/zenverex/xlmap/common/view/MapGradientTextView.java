/*
 * Paints a TextView's glyphs with a two-colour linear gradient. Colours come from XML attributes
 * or the setColor methods. setupGradient builds a LinearGradient spanning the text's centred box
 * and installs it on the text paint; it runs on size changes and colour changes. onDraw and
 * onLayout reapply the stored gradient to the paint after the superclass work.
 */
package com.wellaria.zenverex.xlmap.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.wellaria.zenverex.xlmapbusiness.R;

public class MapGradientTextView extends AppCompatTextView {

    /**
     * A colour resource id, not a colour value; getColor resolves it.
     */
    private int DEFAULT_COLOR = R.color.black;

    /**
     * Field initialisers run after the superclass constructor, so getResources is usable here.
     */
    private int startColor = getColor(DEFAULT_COLOR);
    private int endColor = getColor(DEFAULT_COLOR);

    private LinearGradient linearGradient = null;

    public MapGradientTextView(Context context) {
        this(context, null, 0);
    }

    public MapGradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private int getColor(int myColor) {
        return ResourcesCompat.getColor(getResources(), myColor, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without attributes, the black defaults from the field initialisers stay.
        if(context==null || attrs == null){
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MapGradientTextView);

        startColor = ta.getColor(R.styleable.MapGradientTextView_gtv_start_color, getColor(DEFAULT_COLOR));
        endColor = ta.getColor(R.styleable.MapGradientTextView_gtv_end_color, getColor(DEFAULT_COLOR));

        ta.recycle();
    }

    private void setupGradient() {
        TextPaint textPaint = getPaint();
        if(textPaint == null){
            return;
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        if(fm == null){
            return;
        }

        float textHeight = fm.descent - fm.ascent;
        float textWidth = textPaint.measureText(getText() != null ? getText().toString() : "");

        // The gradient runs diagonally across the box the text would fill if centred. For example,
        // a measured size of 200x60 with text 100 wide and 40 tall gives start (50, 10) and end
        // (150, 50). Text width is measured only here, so within this class the gradient is
        // rebuilt on size changes and setColor calls, not on text changes.
        float startX = (getMeasuredWidth() -  textWidth)/2;
        float startY = (getMeasuredHeight() -  textHeight)/2;
        float endX = (getMeasuredWidth() +  textWidth)/2;
        float endY = (getMeasuredHeight() +  textHeight)/2;

        // CLAMP extends the end colours past the gradient line, so glyphs outside the box get the
        // solid start or end colour.
        linearGradient = new LinearGradient(startX,startY,endX,endY,startColor,endColor,Shader.TileMode.CLAMP);

        if(getPaint()!=null){
            getPaint().setShader(linearGradient);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(linearGradient ==null || getPaint() == null){
            return;
        }

        // Setting the shader after super.onDraw affects the following draw pass, not the one just
        // made.
        getPaint().setShader(linearGradient);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if(linearGradient ==null || getPaint() == null){
            return;
        }

        getPaint().setShader(linearGradient);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilt here because the gradient coordinates depend on the measured size.
        setupGradient();
    }

    public void setColor(int start, int end) {
        startColor = start;
        endColor = end;
        // invalidate forces a redraw, so the new colours show without waiting for a layout pass.
        setupGradient();
        invalidate();
    }

    public void setColor(int color) {
        startColor = color;
        endColor = color;
        // Delegates to setColor(int, int), which assigns both fields again, rebuilds the gradient
        // and redraws.
        setColor(color, color);
    }

    /**
     * Each single-end setter keeps the other end's current colour and goes through setColor(int,
     * int) for the rebuild.
     */
    public void setStartColor(int color) {
        startColor = color;
        setColor(color, endColor);
    }

    public void setEndColor(int color) {
        endColor = color;
        setColor(startColor, color);
    }
}

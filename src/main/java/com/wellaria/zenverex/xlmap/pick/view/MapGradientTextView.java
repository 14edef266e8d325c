/*
 * A TextView whose text is painted with a linear gradient between startColor and endColor, read
 * from the gtv_start_color and gtv_end_color attributes and defaulting to black. setupGradient
 * builds the gradient over the box the current text occupies when centered in the view, then
 * installs it as the paint's shader. It runs on every size change and from each color setter,
 * which also invalidates. onLayout and onDraw re-apply the last built shader to the paint.
 */
package com.wellaria.zenverex.xlmap.pick.view;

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

import com.wellaria.zenverex.xlmap.pick.R;

/**
 * Desc: 渐变TextView
 */
public class MapGradientTextView extends AppCompatTextView {

    private int DEFAULT_COLOR = R.color.black;

    /**
     * Field initializers run after the superclass constructor, so getResources is available here.
     */
    private int startColor = getColor(DEFAULT_COLOR);

    private int endColor = getColor(DEFAULT_COLOR);
    /**
     * 线性渐变语法
     */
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

    private int getColor(int color) {
        return ResourcesCompat.getColor(getResources(), color, null);
    }

    /**
     * 初始化TextView
     */
    private void init(Context context, AttributeSet attrs) {
        // Without attributes, the black defaults from the field initializers are kept.
        if (context == null || attrs == null) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MapGradientTextView);
        startColor = ta.getColor(R.styleable.MapGradientTextView_gtv_start_color, getColor(DEFAULT_COLOR));
        endColor = ta.getColor(R.styleable.MapGradientTextView_gtv_end_color, getColor(DEFAULT_COLOR));
        ta.recycle();
    }

    /**
     * 设置渐变
     */
    private void setupGradient() {
        final TextPaint paint = getPaint();
        if (paint == null) {
            return;
        }

        final Paint.FontMetrics fm = paint.getFontMetrics();
        if (fm == null) {
            return;
        }
        // Text is measured when the gradient is built, so changing the text alone does not rebuild
        // it.
        String text = getText() == null ? "" : getText().toString();
        float textWidth = paint.measureText(text);
        float textHeight = fm.descent - fm.ascent;
        // Gradient runs diagonally across the text box centered in the measured view, e.g. a view
        // 300px wide with text 100px wide gives x from 100 to 200; CLAMP extends the end colors
        // beyond that box.
        linearGradient = new LinearGradient(
                (getMeasuredWidth() - textWidth) / 2,
                (getMeasuredHeight() - textHeight) / 2,
                (getMeasuredWidth() + textWidth) / 2,
                (getMeasuredHeight() + textHeight) / 2,
                startColor,
                endColor,
                Shader.TileMode.CLAMP
        );

        if (getPaint() != null){
            getPaint().setShader(linearGradient);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (linearGradient == null || getPaint() == null) {
            return;
        }
        // A shader set after super.onDraw takes effect on the next draw.
        getPaint().setShader(linearGradient);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (linearGradient == null || getPaint() == null) {
            return;
        }
        getPaint().setShader(linearGradient);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupGradient();
    }

    public void setColor(int color) {
        // A single color sets both ends equal, giving solid text.
        startColor = color;
        endColor = color;
        setColor(this.startColor, this.endColor);
    }

    public void setColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        setupGradient();
        invalidate();
    }

    public void setEndColor(int endColor) {
        // Each single-end setter rebuilds the gradient and invalidates through setColor(int, int).
        this.endColor = endColor;
        setColor(this.startColor, this.endColor);
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        setColor(this.startColor, this.endColor);
    }

}

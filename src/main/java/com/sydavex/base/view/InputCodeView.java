package com.sydavex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * One cell of InputCodeLayout: a box with the entered digit, or a blinking cursor line while it
 * waits for input. Colours are resource ids, sizes are pixels.
 */
public class InputCodeView extends View {

    private int inputColor;
    private int noInputColor;
    private int textColor;
    private int lineColor;
    // 0: filled box, otherwise an outlined box
    private int boxDrawType;
    // 0: a dot, 1: "*", otherwise the digit itself
    private int showPassType = 2;
    private float txtSize;
    private float boxLineSize = 1;
    private boolean showRemindLine;
    private boolean inputed;
    private boolean lineVisible;
    private String passText = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            lineVisible = !lineVisible;
            invalidate();
            postDelayed(this, 500);
        }
    };

    public InputCodeView(Context context) {
        super(context);
    }

    public void setInputStateColor(int colorRes) {
        inputColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setNoInputColor(int colorRes) {
        noInputColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setInputStateTextColor(int colorRes) {
        textColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setRemindLineColor(int colorRes) {
        lineColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setBoxDrawType(int boxDrawType) {
        this.boxDrawType = boxDrawType;
    }

    public void setShowPassType(int showPassType) {
        this.showPassType = showPassType;
    }

    public void setDrawTxtSize(int px) {
        txtSize = px;
    }

    public void setDrawBoxLineSize(int px) {
        boxLineSize = px;
    }

    public void setIsShowRemindLine(boolean show) {
        showRemindLine = show;
        invalidate();
    }

    public void setPassText(String text) {
        passText = text == null ? "" : text;
        invalidate();
    }

    /** Waits for input: the digit is hidden and the cursor line blinks. */
    public void startAnim() {
        inputed = false;
        removeCallbacks(blink);
        lineVisible = true;
        postDelayed(blink, 500);
        invalidate();
    }

    /** Stops the cursor; isInput tells whether the cell now holds a digit. */
    public void stopAnim(boolean isInput) {
        inputed = isInput;
        removeCallbacks(blink);
        lineVisible = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(blink);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = boxLineSize / 2;
        box.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(inputed ? inputColor : noInputColor);
        paint.setStyle(boxDrawType == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(boxLineSize);
        canvas.drawRoundRect(box, getWidth() / 8f, getWidth() / 8f, paint);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (inputed && !passText.isEmpty()) {
            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            if (showPassType == 0) {
                canvas.drawCircle(cx, cy, txtSize / 4, paint);
            } else {
                paint.setTextSize(txtSize);
                paint.setTextAlign(Paint.Align.CENTER);
                String shown = showPassType == 1 ? "*" : passText;
                canvas.drawText(shown, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
            }
        } else if (showRemindLine && lineVisible) {
            paint.setColor(lineColor);
            paint.setStrokeWidth(Math.max(boxLineSize, 2));
            canvas.drawLine(cx, getHeight() / 4f, cx, getHeight() * 3 / 4f, paint);
        }
    }
}

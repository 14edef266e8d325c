/*
 * Draws one line of price text straight onto the canvas with its own Paint, set up from layout
 * attributes and from setters. The constructor reads the custom styleable attributes, builds the
 * Paint from them and caches the text's tight bounds in textBounds, which setText refreshes.
 * onMeasure sizes the view from the text's advance width and font metrics plus padding unless the
 * parent fixes the size. onDraw places the text horizontally by the gravity code and vertically
 * around the centre using the cached bounds. Measuring and drawing share one Paint, so setters
 * that change it affect both.
 */
package com.sydavex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sydavex.base.R;

public class PriceTextView extends View {

    private Paint paint;
    private String priceText;
    private Rect textBounds;
    private int priceTextColor;
    private int textSize = 20;
    private boolean bold;
    /**
     * Alignment code from the layout; it stays 0 when unset, which onDraw treats as left.
     */
    private int gravity;

    public PriceTextView(Context context) {
        this(context, null);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        /**
         * 获得我们所定义的自定义样式属性
         */
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.app_common_CustomTextView, defStyle, 0);
        // getIndexCount and getIndex visit only attributes the layout actually sets, so fields for
        // missing ones keep their initial values: colour 0 (fully transparent), size 20 px, not
        // bold, gravity 0.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.app_common_CustomTextView_app_common_priceText) {
                priceText = a.getString(attr);
            } else if (attr == R.styleable.app_common_CustomTextView_app_common_priceTextColor) {
                priceTextColor = a.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.app_common_CustomTextView_app_common_priceTextSize) {
                textSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.app_common_CustomTextView_app_common_isBold) {
                bold = a.getBoolean(attr, false);
            } else if (attr == R.styleable.app_common_CustomTextView_app_common_gravity) {
                gravity = a.getInt(attr, 0);
            }
        }
        // The TypedArray must be recycled after its last read, and nothing reads from it after
        // this.
        a.recycle();
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(priceTextColor);

        if (bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        textBounds = new Rect();
        // Text given by the layout attribute needs its bounds for onDraw, as setText would set.
        if (priceText != null) {
            paint.getTextBounds(priceText, 0, priceText.length(), textBounds);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureSize(widthMeasureSpec, heightMeasureSpec);
    }

    private void measureSize(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        //宽度
        {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            int size = MeasureSpec.getSize(widthMeasureSpec);
            switch (mode) {
                // EXACTLY takes the parent's size as it is and ignores the text.
                case MeasureSpec.EXACTLY:
                    width = size;
                    break;
                case MeasureSpec.AT_MOST:
                case MeasureSpec.UNSPECIFIED:
                    // The wrap width is the string's advance width plus horizontal padding, e.g. a
                    // 60 px string with 8 px padding on each side measures 76.
                    float lineMaxWidth = priceText == null ? 0 : paint.measureText(priceText);
                    width = (int) (getPaddingLeft() + getPaddingRight() + lineMaxWidth);
                    break;
                default:
            }
        }
        //高度
        {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            switch (mode) {
                case MeasureSpec.EXACTLY:
                    height = size;
                    break;
                case MeasureSpec.AT_MOST:
                case MeasureSpec.UNSPECIFIED:
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    // top is negative and bottom positive, so the difference is the full font line
                    // height rather than the tight glyph height.
                    float textHeight = Math.abs(fm.bottom - fm.top);
                    height = (int) (getPaddingTop() + getPaddingBottom() + textHeight);
                    break;
                default:
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Recomputes the tight bounds with the current paint so onDraw can centre the new text, then
     * redraws; no new layout is requested, so the measured width stays that of the previous text.
     */
    public void setText(String priceText) {
        this.priceText = priceText;
        paint.getTextBounds(priceText, 0, priceText.length(), textBounds);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The same Paint fills the whole view with a transparent rectangle first, so its colour is
        // set back to priceTextColor before the text is drawn.
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);

        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(priceTextColor);
        if (!TextUtils.isEmpty(priceText)) {
            // 1：居中，2：靠右，其余：靠左
            switch (gravity) {
                case 1:
                    // Centres the tight bounds: in a 200x60 view with bounds left 2, width 80 and
                    // height 20, x = 100 - 40 - 2 = 58 and the baseline y = 30 + 10 = 40.
                    canvas.drawText(priceText,
                            getWidth() / 2 - textBounds.width() / 2 - textBounds.left,
                            getHeight() / 2 + textBounds.height() / 2, paint);
                    break;
                case 2:
                    // Right-aligns by advance width, which can include side bearings that the
                    // bounds leave out; with width 200, advance 84 and left 2, x = 114.
                    canvas.drawText(priceText,
                            getWidth() - paint.measureText(priceText) - textBounds.left,
                            (getHeight() + textBounds.height()) / 2, paint);
                    break;
                default:
                    // Left alignment starts at x 0, with no padding or bounds.left offset, and
                    // uses the same vertical centring as the right case.
                    canvas.drawText(priceText,
                            0,
                            (getHeight() + textBounds.height()) / 2, paint);
            }
        }
    }

    /**
     * Both the field and the paint change, because onDraw resets the paint colour from
     * priceTextColor on every pass.
     */
    public void setTextColor(int color) {
        this.priceTextColor = color;
        paint.setColor(color);
        invalidate();
    }

    /**
     * Only the typeface on the shared paint changes; no redraw is requested, and textBounds keeps
     * the old typeface's measure until setText runs again.
     */
    public void setBold(boolean bold) {
        this.bold = bold;
        if (bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * A bare number is taken as sp.
     */
    public void setTextSize(int textSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(int unit, int textSize) {
        this.textSize = textSize;
        // For sp the number is multiplied by DisplayMetrics.density, e.g. 14 at density 3 gives 42
        // px; any other unit is used as raw pixels, while textSize keeps the unscaled number.
        if (unit == TypedValue.COMPLEX_UNIT_SP) {
            float scaledDensity = getContext().getResources().getDisplayMetrics().density;
            paint.setTextSize(scaledDensity * textSize);
        } else {
            paint.setTextSize(textSize);
        }
    }

}

/*
 * An edit field with thick text that acts as its own focus and text listener from construction and
 * forwards all those callbacks to an optional OnClearClickListener. It sets up no clear icon
 * itself. A finger lifted over a right compound drawable supplied elsewhere, for example in XML,
 * empties the text and reports onClearClick.
 */
package com.wellaria.zenverex.mb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.wellaria.zenverex.mb.base.R;

public class BoldEditView extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    private OnClearClickListener mOnClearClickListener;
    private int striking = 1;
    private boolean hasFocus;

    public BoldEditView(Context context) {
        this(context, null);
    }

    public BoldEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusableInTouchMode(true);
        // Reads map_striking from the MapBoldTextView styleable and defaults to 1 when it is
        // unset.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MapBoldTextView, defStyle, 0);
        if (array != null) {
            striking = (int) array.getInt(R.styleable.MapBoldTextView_map_striking, 1);
            array.recycle();
        }
        init();
    }

    private void init() {
        // Registered once here and never removed, so callbacks reach mOnClearClickListener for the
        // whole life of the view; setting the listener to null just stops the forwarding.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public interface OnClearClickListener {
        void onClearClick();

        void onTextChanged(CharSequence s, int start, int before, int count);

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void afterTextChanged(Editable s);

        void onFocusChange(View v, boolean hasFocus);
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        mOnClearClickListener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mOnClearClickListener != null) {
            mOnClearClickListener.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mOnClearClickListener != null) {
            mOnClearClickListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // The stroke width comes from map_striking; with FILL_AND_STROKE the text paint thickens
        // each glyph before super.onDraw renders it.
        paint.setStrokeWidth(striking);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mOnClearClickListener != null) {
            mOnClearClickListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mOnClearClickListener != null) {
            mOnClearClickListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isClearClick = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the right drawable; without one, no tap can count as a clear.
            if (getCompoundDrawables()[2] != null) {
                // Accepts x strictly between the drawable's left edge (width minus total right
                // padding) and the inner edge of the plain right padding.
                isClearClick = event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight();
            }

            if (isClearClick) {
                // The text change fires this view's onTextChanged, and so the listener's, before
                // onClearClick.
                this.setText("");
                if (mOnClearClickListener != null) {
                    mOnClearClickListener.onClearClick();
                }
            }
        }
        return super.onTouchEvent(event);
    }

}

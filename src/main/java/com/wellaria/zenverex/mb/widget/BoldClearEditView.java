/*
 * An edit field with thick text and a clear icon at its right edge. The icon shows only while the
 * field has focus and holds text. Focus and text callbacks call setClearIconVisible, and a finger
 * lifted over the icon empties the field. The view registers itself as its own focus and text
 * listener on attach and removes both on detach. It forwards every callback to an optional
 * OnClearClickListener.
 */
package com.wellaria.zenverex.mb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.mb.base.R;

public class BoldClearEditView extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    private OnClearClickListener mOnClearClickListener;
    private int striking = 1;
    private boolean hasFocus;
    private int mIconSize;
    /**
     * Kept even while hidden, so setClearIconVisible can put it back; it is null only if neither
     * XML nor the default resource gives one.
     */
    private Drawable clearDrawable;

    public BoldClearEditView(Context context) {
        this(context, null);
    }

    public BoldClearEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldClearEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusableInTouchMode(true);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MapBoldClearEditView, defStyle, 0);
        if (array != null) {
            striking = (int) array.getInt(R.styleable.MapBoldClearEditView_map_striking, 1);
            array.recycle();
        }
        mIconSize = SizeUtil.dpToPx(16f);
        init();
    }

    private void init() {
        // Index 2 is the right drawable; one set in XML takes precedence over the built-in clear
        // icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.mb_base_add_address_edit_clear);
        }
        if (clearDrawable != null) {
            // setCompoundDrawables uses the given bounds as they are, so the icon must be sized
            // here, to the 16dp square computed in the constructor.
            clearDrawable.setBounds(0, 0, mIconSize, mIconSize);
        }
        setClearIconVisible(false);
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
    protected void onAttachedToWindow() {
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing focus while this view is still its own focus listener lets setFocus(false) hide
        // the icon and lets the outer listener hear of the loss, if the view had focus.
        clearFocus();
        setOnFocusChangeListener(null);
        removeTextChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setStrokeWidth(striking);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setFocus(hasFocus);
        if (mOnClearClickListener != null) {
            mOnClearClickListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus the icon stays as it is; setFocus decides it when focus returns.
        if (hasFocus) {
            setClearIconVisible(s != null && s.length() > 0);
        }
        if (mOnClearClickListener != null) {
            mOnClearClickListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isClearClick = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable is null whenever the icon is hidden, so a tap there counts only
            // while the icon shows.
            if (getCompoundDrawables()[2] != null) {
                // The hit zone runs from the left edge of the right drawable area to the inner
                // edge of the right padding. For example, width 300, right padding 10 and total
                // right padding 42 accept x between 258 and 290.
                isClearClick = event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight();
            }

            if (isClearClick) {
                // Emptying the text runs onTextChanged, which hides the icon while the field is
                // focused.
                this.setText("");
                if (mOnClearClickListener != null) {
                    mOnClearClickListener.onClearClick();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;

        if (hasFocus) {
            setClearIconVisible(getText() != null && getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }
}

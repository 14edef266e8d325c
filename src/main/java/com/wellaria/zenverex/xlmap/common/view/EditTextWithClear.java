/*
 * Adds a tappable clear icon to a text field. A text watcher tracks whether there is any text, and
 * onDraw paints the icon at the right edge while there is, recording its bounds in mRect.
 * onTouchEvent empties the text when a press lands inside those bounds. The icon comes only from
 * XML attributes, so a field built without attributes never shows it.
 */
package com.wellaria.zenverex.xlmap.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.wellaria.zenverex.xlmapbusiness.R;

/**
 * 带清除按钮的输入框
 */
public class EditTextWithClear extends AppCompatEditText {
    /**
     * Icon read from the closeIcon attribute; it is null when the attribute is absent, and then
     * nothing is drawn.
     */
    private Drawable mCloseDrawable;
    private boolean isShowClearButton;
    /**
     * Last bounds the icon was drawn at, in view coordinates. It stays null until the icon has
     * been drawn once, so presses before that never clear the text.
     */
    private Rect mRect;

    public EditTextWithClear(Context context) {
        super(context);
        init(context, null);
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextWithClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // With no attributes the method returns before reading the icon or adding the watcher, so
        // isShowClearButton stays false.
        if (attrs == null) return;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithClear, 0, 0);
        mCloseDrawable = ta.getDrawable(R.styleable.EditTextWithClear_closeIcon);
        ta.recycle();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getText() != null && getText().length() > 0) {
                    isShowClearButton = true;
                } else {
                    isShowClearButton = false;
                }
                invalidate();
            }
        });
        // Seeds the flag for text already set from XML, since the watcher only fires on later
        // changes.
        isShowClearButton = getText() != null && getText().length() > 0;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isShowClearButton) return;
        if (mCloseDrawable == null) return;

        int drawablePadding = getPaddingRight();
        int intrinsicWidth = mCloseDrawable.getIntrinsicWidth();
        int intrinsicHeight = mCloseDrawable.getIntrinsicHeight();

        int width, height;

        width = getWidth();
        height = getHeight();

        // Skips drawing when the icon has no intrinsic size or the view has no size yet, either of
        // which would give empty or negative bounds.
        if (intrinsicHeight <= 0 || intrinsicWidth <= 0 || width <= 0 || height <= 0) return;

        // Puts the icon's right edge paddingRight in from the view's edge and centres it
        // vertically. For example, a 300x100 view with 20 px right padding and a 40x40 icon gets
        // bounds left 240, top 30, right 280, bottom 70.
        mCloseDrawable.setBounds(width - intrinsicWidth - getPaddingRight(),
                (height - intrinsicHeight) / 2, width - drawablePadding,
                (height + intrinsicHeight) / 2);

        mRect = mCloseDrawable.getBounds();

        mCloseDrawable.draw(canvas);


    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press is checked, so the text clears on touch down rather than on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mRect != null) {
                int x, y;
                x = (int) event.getX();
                y = (int) event.getY();
                if (mRect.contains(x, y)) {
                    setText("");
                }
            }
        }
        // The event is still passed on, so focus, cursor placement and selection handling run as
        // usual even after a clear.
        return super.onTouchEvent(event);

    }
}

/*
 * Dialog button row that switches between a horizontal row and a vertical stack, based on the
 * width it is measured with and on which buttons are visible. onMeasure first shows or hides the
 * two dividers from the visibility of the negative, neutral and positive buttons. It then
 * measures, calls setStacked to change orientation when needed, and measures again. setStacked
 * shares the horizontalWidths map across its calls: stacking saves each child's width and forces
 * MATCH_PARENT, and unstacking puts the saved widths back. The minimum height is recomputed on
 * every measure from the first one or two visible children.
 */
package com.bellarix.popwindow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.R;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.util.HashMap;
import java.util.Map;

public class ButtonBarLayout extends LinearLayoutCompat {
    private boolean allowStacking;
    /**
     * Starting at -1 makes the first measure with any width count as wider than the last one.
     */
    private int lastWidth = -1;
    private int minHeight = 0;
    /**
     * Child widths from before stacking, restored when the row goes back to horizontal.
     */
    private final Map<View, Integer> horizontalWidths = new HashMap<>();

    public ButtonBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ButtonBarLayout);
        ViewCompat.saveAttributeDataForStyleable(this, context, R.styleable.ButtonBarLayout, attrs, ta, 0, 0);
        // Stacking is allowed when the attribute is absent.
        this.allowStacking = ta.getBoolean(R.styleable.ButtonBarLayout_allowStacking, true);
        ta.recycle();
    }

    public void setAllowStacking(boolean allowStacking) {
        if (this.allowStacking != allowStacking) {
            this.allowStacking = allowStacking;
            // Turning stacking off while the row is already vertical unstacks it at once, so it
            // does not stay in column form; requestLayout then triggers a new measure.
            if (!this.allowStacking && getOrientation() == LinearLayoutCompat.VERTICAL) {
                setStacked(false);
            }
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean needsRemeasure = false;
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // getVisibility is called on each lookup result directly, so the layout must contain
        // negativeBtn, neutralBtn and positiveBtn or this throws a NullPointerException.
        boolean hasNegativeButton = findViewById(com.bellarix.popwindow.R.id.negativeBtn).getVisibility() == View.VISIBLE;
        boolean hasNeutralButton = findViewById(com.bellarix.popwindow.R.id.neutralBtn).getVisibility() == View.VISIBLE;
        boolean hasPlusButton = findViewById(com.bellarix.popwindow.R.id.positiveBtn).getVisibility() == View.VISIBLE;
        View divider2 = findViewById(com.bellarix.popwindow.R.id.divider_horizontal2);
        View divider1 = findViewById(com.bellarix.popwindow.R.id.divider_horizontal1);
        // divider2 shows only when the positive button and at least one other button are visible.
        // For example, positive plus neutral shows it; positive alone, or no positive button,
        // hides it.
        if (null != divider2) {
            if (!hasPlusButton) {
                divider2.setVisibility(View.GONE);
            } else if (hasNegativeButton || hasNeutralButton) {
                divider2.setVisibility(View.VISIBLE);
            } else {
                divider2.setVisibility(View.GONE);
            }
        }
        if (null != divider1) {
            // divider1 shows only when both the negative and the neutral button are visible.
            if (hasNegativeButton && hasNeutralButton) {
                divider1.setVisibility(View.VISIBLE);
            } else {
                divider1.setVisibility(View.GONE);
            }
        }
        if (this.allowStacking) {
            // When the width has grown and no negative button is visible, the stack is undone so
            // the horizontal fit can be tried again. A visible negative button restacks the row
            // below in any case.
            if (!hasNegativeButton && widthSize > this.lastWidth && isVertical()) {
                setStacked(false);
            }
            this.lastWidth = widthSize;
        }
        int initialWidthMeasureSpec = widthMeasureSpec;
        // 1073741824 is MeasureSpec.EXACTLY. An exact width is loosened to AT_MOST of the same
        // size, so the measured state can report MEASURED_STATE_TOO_SMALL when the children do not
        // fit. The original spec is applied in the second pass.
        if (!isVertical() && View.MeasureSpec.getMode(widthMeasureSpec) == 1073741824) {
            initialWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, Integer.MIN_VALUE);
            needsRemeasure = true;
        }
        super.onMeasure(initialWidthMeasureSpec, heightMeasureSpec);
        if (this.allowStacking && !isVertical()) {
            // stack is true when the horizontal measure did not fit; a visible negative button
            // forces stacking whatever the space.
            boolean stack = (getMeasuredWidthAndState() & ViewCompat.MEASURED_STATE_MASK) == ViewCompat.MEASURED_STATE_TOO_SMALL;
            if (hasNegativeButton || stack) {
                setStacked(true);
                needsRemeasure = true;
            }
        }
        // A second pass with the caller's own spec is needed after the spec was loosened or the
        // orientation changed.
        if (needsRemeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        int measuredHeight = 0;
        int firstVisible = findNextVisibleChild(0);
        if (firstVisible >= 0) {
            View firstButton = getChildAt(firstVisible);
            LayoutParams firstParams = (LayoutParams) firstButton.getLayoutParams();
            // Height is the top padding plus the first visible child's measured height and its
            // vertical margins. When stacked, it adds the second visible child's top padding plus
            // 16dp in pixels (at density 2.0, 32 px); when horizontal, it adds the bottom padding.
            measuredHeight = 0 + ((getPaddingTop() + firstButton.getMeasuredHeight()) + firstParams.topMargin) + firstParams.bottomMargin;
            if (isVertical()) {
                int secondVisible = findNextVisibleChild(firstVisible + 1);
                if (secondVisible >= 0) {
                    measuredHeight += getChildAt(secondVisible).getPaddingTop() + ((int) (getResources().getDisplayMetrics().density * 16.0f));
                }
            } else {
                measuredHeight += getPaddingBottom();
            }
        }
        // setMinimumHeight requests a layout, so it is called only when the value actually
        // changes.
        if (ViewCompat.getMinimumHeight(this) != measuredHeight) {
            setMinimumHeight(measuredHeight);
        }
    }

    /**
     * Returns the index of the first VISIBLE child at or after startIndex, or -1; both GONE and
     * INVISIBLE children are skipped.
     */
    private int findNextVisibleChild(int startIndex) {
        int count = getChildCount();
        for (int i = startIndex; i < count; i++) {
            if (getChildAt(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the larger of minHeight and the value that onMeasure stores through
     * setMinimumHeight.
     */
    @Override
    public int getMinimumHeight() {
        return Math.max(this.minHeight, super.getMinimumHeight());
    }

    private boolean isVertical() {
        return getOrientation() == LinearLayoutCompat.VERTICAL;
    }

    private void setStacked(boolean stacked) {
        setOrientation(stacked ? LinearLayoutCompat.VERTICAL : LinearLayoutCompat.HORIZONTAL);
        setGravity(stacked ? Gravity.RIGHT : Gravity.BOTTOM);
        View spacer = findViewById(com.bellarix.popwindow.R.id.divider_horizontal2);
        if (spacer != null) {
            // This runs after onMeasure has set the dividers, so it overrides them: GONE when
            // stacked, INVISIBLE (still taking space) when horizontal, until the next measure sets
            // them again.
            spacer.setVisibility(stacked ? View.GONE : View.INVISIBLE);
        }
        int childCount = getChildCount();
        int index;
        if (stacked) {
            for (index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // Only the first saved width per child is kept, so stacking twice does not replace
                // the saved width with MATCH_PARENT.
                if (!horizontalWidths.containsKey(child)) {
                    horizontalWidths.put(child, params.width);
                }
                params.width = LayoutParams.MATCH_PARENT;
            }
            setShowDividers(SHOW_DIVIDER_MIDDLE);
            setDividerDrawable(ContextCompat.getDrawable(getContext(), com.bellarix.popwindow.R.drawable.sydavex_dialog_button_divider));
        } else {
            for (index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                // Removing the entries empties the map on unstack; a child with no saved width
                // keeps its current width.
                Integer width = horizontalWidths.remove(child);
                if (width != null) {
                    ((LayoutParams) child.getLayoutParams()).width = width;
                }
            }
            setShowDividers(SHOW_DIVIDER_NONE);
        }
        // Bringing each child from second-to-last down to first to the front reverses the order.
        // Children A,B,C become A,C,B and then C,B,A, so stacking and unstacking each reverse it,
        // and a round trip restores it.
        for (index = childCount - 2; index >= 0; index--) {
            bringChildToFront(getChildAt(index));
        }
    }
}

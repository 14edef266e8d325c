package com.bellarix.popwindow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text items: the selected item sits in the middle row between two divider lines, a
 * drag moves the selection one row per row height.
 */
public class WheelView extends View {

    /**
     * Called with the new index whenever a drag changes the selection.
     */
    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    /**
     * Divider lines around the selected row: color, line height in px and side padding in px.
     */
    public static class DividerConfig {
        private int color = Color.LTGRAY;
        private float height = 1f;
        private float padding = 0f;

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setHeight(float height) {
            this.height = height;
            return this;
        }

        public DividerConfig setPadding(float padding) {
            this.padding = padding;
            return this;
        }
    }

    private final List<String> items = new ArrayList<>();
    private int selectedIndex = 0;
    private int visibleItemCount = 5;
    private boolean cycleDisable = true;
    private boolean useWeight = false;
    private int textPadding = 0;
    private int textColorNormal = Color.GRAY;
    private int textColorFocus = Color.BLACK;
    private DividerConfig dividerConfig = new DividerConfig();
    private OnItemSelectListener onItemSelectListener;
    private float downY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16f);
    }

    public void setItems(List<String> items) {
        setItems(items, 0);
    }

    public void setItems(List<String> items, int index) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        setSelectedIndex(index);
        requestLayout();
    }

    public void setSelectedIndex(int index) {
        int size = items.size();
        selectedIndex = size == 0 ? 0 : Math.max(0, Math.min(index, size - 1));
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
    }

    /** With weight the width comes from the parent; without it, from the widest item. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
        requestLayout();
    }

    public void setTextColor(int normal, int focus) {
        textColorNormal = normal;
        textColorFocus = focus;
        invalidate();
    }

    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config == null ? new DividerConfig() : config;
        invalidate();
    }

    public void setTextPadding(int padding) {
        textPadding = padding;
        requestLayout();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        requestLayout();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    private int itemHeight() {
        return (int) (paint.getFontSpacing() + textPadding * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (!useWeight) {
            float widest = 0;
            for (String item : items) {
                widest = Math.max(widest, paint.measureText(item));
            }
            width = resolveSize((int) widest + textPadding * 2, widthMeasureSpec);
        }
        setMeasuredDimension(width, resolveSize(itemHeight() * visibleItemCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = items.size();
        if (size == 0) {
            return;
        }
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int half = visibleItemCount / 2;
        for (int row = -half; row <= half; row++) {
            int index = selectedIndex + row;
            if (!cycleDisable) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            paint.setColor(row == 0 ? textColorFocus : textColorNormal);
            float y = centerY + row * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(index), getWidth() / 2f, y, paint);
        }
        paint.setColor(dividerConfig.color);
        paint.setStrokeWidth(dividerConfig.height);
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(dividerConfig.padding, top, getWidth() - dividerConfig.padding, top, paint);
        canvas.drawLine(dividerConfig.padding, bottom, getWidth() - dividerConfig.padding, bottom, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int rows = (int) ((downY - event.getY()) / itemHeight());
                if (rows != 0) {
                    downY -= rows * itemHeight();
                    moveBy(rows);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // Cyclic wheels wrap around, the others stop at the ends.
    private void moveBy(int rows) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        int old = selectedIndex;
        int index = selectedIndex + rows;
        selectedIndex = cycleDisable ? Math.max(0, Math.min(index, size - 1)) : ((index % size) + size) % size;
        invalidate();
        if (old != selectedIndex && onItemSelectListener != null) {
            onItemSelectListener.onSelected(selectedIndex);
        }
    }
}

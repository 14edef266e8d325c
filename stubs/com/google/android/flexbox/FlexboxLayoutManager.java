// Stand-in for Google flexbox-layout FlexboxLayoutManager: lays items out in wrapping lines of up to
// MAX_PER_LINE equal cells (rows for ROW directions, columns for COLUMN directions) on the
// RecyclerView stand-in's grid layout.
package com.google.android.flexbox;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class FlexboxLayoutManager extends GridLayoutManager {
    private static final int MAX_PER_LINE = 6;
    private static final int SPANS = 60;

    private int flexDirection = FlexDirection.ROW;
    private int justifyContent = JustifyContent.FLEX_START;
    private int flexWrap = FlexWrap.WRAP;
    private int alignItems = AlignItems.FLEX_START;

    public FlexboxLayoutManager(Context context) {
        super(context, SPANS);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int perLine = Math.max(1, Math.min(getItemCount(), MAX_PER_LINE));
                return SPANS / perLine;
            }
        });
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        boolean column = flexDirection == FlexDirection.COLUMN || flexDirection == FlexDirection.COLUMN_REVERSE;
        setOrientation(column ? HORIZONTAL : VERTICAL);
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    // lines always wrap here; the value is kept for callers that read it back
    public int getFlexWrap() {
        return flexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
    }

    public int getAlignItems() {
        return alignItems;
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }
}

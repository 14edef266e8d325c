// Stand-in for androidx.recyclerview.widget.GridLayoutManager (recyclerview): items in lines of spans.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        mSpanCount = spanCount;
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
        requestLayout();
    }

    @Override
    int spanCount() {
        return mSpanCount;
    }

    @Override
    int spanSizeOf(int position) {
        return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(position);
    }
}

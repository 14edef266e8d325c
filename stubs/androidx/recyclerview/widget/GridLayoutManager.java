// Stand-in for androidx.recyclerview.widget.GridLayoutManager (recyclerview): items in lines of spans.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup = new DefaultSpanSizeLookup();

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);

        public int getSpanIndex(int position, int spanCount) {
            int index = 0;
            for (int i = 0; i < position; i++) {
                int size = getSpanSize(i);
                index += size;
                if (index == spanCount) index = 0;
                else if (index > spanCount) index = size;
            }
            return index + getSpanSize(position) > spanCount ? 0 : index;
        }
    }

    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }

        @Override
        public int getSpanIndex(int position, int spanCount) {
            return position % spanCount;
        }
    }

    @Override
    int spanCount() {
        return mSpanCount;
    }

    @Override
    int spanSizeOf(int position) {
        return mSpanSizeLookup.getSpanSize(position);
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        mSpanCount = spanCount;
        requestLayout();
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
        requestLayout();
    }
}

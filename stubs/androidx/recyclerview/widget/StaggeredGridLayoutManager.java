// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager (recyclerview): items in lines of spans.
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mSpanCount;
    private final int mOrientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = spanCount;
        mOrientation = orientation;
    }

    @Override
    int getOrientation0() {
        return mOrientation;
    }

    @Override
    int spanCount() {
        return mSpanCount;
    }

    public int getSpanCount() {
        return mSpanCount;
    }
}

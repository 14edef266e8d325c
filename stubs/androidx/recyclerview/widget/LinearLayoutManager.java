// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (recyclerview): items in one row or column.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int mOrientation;
    private boolean mReverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }

    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, VERTICAL, false);
    }

    @Override
    int getOrientation0() {
        return mOrientation;
    }

    @Override
    boolean isReverse() {
        return mReverseLayout;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        requestLayout();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        scrollToPositionWithOffset0(position, offset);
    }

    public int findFirstVisibleItemPosition() {
        return firstVisible(false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return lastVisible(true);
    }
}

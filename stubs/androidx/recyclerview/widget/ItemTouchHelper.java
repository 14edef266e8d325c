// Stand-in for androidx.recyclerview.widget.ItemTouchHelper (recyclerview): drags a started holder over the others by touch.
package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = LEFT << 2;
    public static final int END = RIGHT << 2;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    public abstract static class Callback {
        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * 8);
        }

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags) | makeFlag(ACTION_STATE_SWIPE, swipeFlags) | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0f);
            viewHolder.itemView.setTranslationY(0f);
        }

        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        }
    }

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private RecyclerView.ViewHolder mSelected;

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) return;
        if (mRecyclerView != null) {
            mRecyclerView.removeItemDecoration(this);
            mRecyclerView.removeOnItemTouchListener(this);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addItemDecoration(this);
            recyclerView.addOnItemTouchListener(this);
        }
    }

    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (mRecyclerView == null || viewHolder.itemView.getParent() != mRecyclerView) return;
        int flags = mCallback.getMovementFlags(mRecyclerView, viewHolder) >> (ACTION_STATE_DRAG * 8);
        if ((flags & 0xff) == 0) return;
        mSelected = viewHolder;
        mCallback.onSelectedChanged(viewHolder, ACTION_STATE_DRAG);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mSelected == null) return false;
        onTouchEvent(rv, e);
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mSelected == null) return;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                View child = rv.getChildAt(i);
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight() && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                    RecyclerView.ViewHolder target = rv.getChildViewHolder(child);
                    if (target != null && target != mSelected) mCallback.onMove(rv, mSelected, target);
                    break;
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            RecyclerView.ViewHolder selected = mSelected;
            mSelected = null;
            mCallback.onSelectedChanged(null, ACTION_STATE_IDLE);
            mCallback.clearView(rv, selected);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

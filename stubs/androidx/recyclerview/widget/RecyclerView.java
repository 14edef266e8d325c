// Stand-in for androidx.recyclerview.widget.RecyclerView (recyclerview): binds a holder for every adapter item and lets its LayoutManager place them.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private ItemAnimator mItemAnimator;
    final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final SparseArray<ArrayList<ViewHolder>> mScrap = new SparseArray<>();
    final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> mTouchListeners = new ArrayList<>();
    private final State mState = new State();
    private boolean mNestedScrollingEnabled = true;
    int mScrollX;
    int mScrollY;
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (int i = positionStart; i < positionStart + itemCount && i < mHolders.size(); i++) {
                bindAt(mHolders.get(i), i, payload);
            }
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            rebuild();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebuild();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            rebuild();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mItemAnimator = new DefaultItemAnimator();
    }

    // ---- adapter and holders ----

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        clearHolders();
        mScrap.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    private void clearHolders() {
        for (ViewHolder h : mHolders) {
            removeViewInLayout(h.itemView);
            if (mAdapter != null) {
                mAdapter.onViewDetachedFromWindow(h);
                mAdapter.onViewRecycled(h);
            }
            h.mOwner = null;
            ArrayList<ViewHolder> list = mScrap.get(h.mItemViewType);
            if (list == null) mScrap.put(h.mItemViewType, list = new ArrayList<>());
            list.add(h);
        }
        mHolders.clear();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        clearHolders();
        if (mAdapter != null) {
            int count = mAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                int type = mAdapter.getItemViewType(i);
                ArrayList<ViewHolder> scrap = mScrap.get(type);
                ViewHolder h = scrap != null && !scrap.isEmpty() ? scrap.remove(scrap.size() - 1) : mAdapter.createViewHolder(this, type);
                mHolders.add(h);
                h.mOwner = this;
                bindAt(h, i, null);
                LayoutParams lp = h.itemView.getLayoutParams() == null ? generateDefaultLayoutParams()
                        : (h.itemView.getLayoutParams() instanceof LayoutParams ? (LayoutParams) h.itemView.getLayoutParams() : generateLayoutParams(h.itemView.getLayoutParams()));
                lp.mViewHolder = h;
                addViewInLayout(h.itemView, -1, lp, true);
                mAdapter.onViewAttachedToWindow(h);
            }
        }
        mState.mItemCount = mHolders.size();
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private void bindAt(ViewHolder h, int position, Object payload) {
        h.mPosition = position;
        h.mItemViewType = mAdapter.getItemViewType(position);
        List<Object> payloads = payload == null ? Collections.emptyList() : Collections.singletonList(payload);
        mAdapter.onBindViewHolder(h, position, payloads);
    }

    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder h = getChildViewHolder(child);
        return h == null ? NO_POSITION : h.getAdapterPosition();
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder h = getChildViewHolder(child);
        return h == null ? NO_POSITION : h.getLayoutPosition();
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    public ViewHolder findViewHolderForLayoutPosition(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    // ---- layout ----

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) mLayout.mRecyclerView = null;
        mLayout = layout;
        if (layout != null) layout.mRecyclerView = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decor, int index) {
        if (index < 0) mItemDecorations.add(decor); else mItemDecorations.add(index, decor);
        requestLayout();
    }

    public int getItemDecorationCount() {
        return mItemDecorations.size();
    }

    public void removeItemDecorationAt(int index) {
        mItemDecorations.remove(index);
        requestLayout();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        mItemDecorations.remove(decor);
        requestLayout();
    }

    Rect getItemDecorInsets(View child) {
        Rect total = new Rect();
        Rect tmp = new Rect();
        for (ItemDecoration d : mItemDecorations) {
            tmp.setEmpty();
            d.getItemOffsets(tmp, child, this, mState);
            total.left += tmp.left;
            total.top += tmp.top;
            total.right += tmp.right;
            total.bottom += tmp.bottom;
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        mLayout.measure(this, widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mComputingLayout = true;
        if (mLayout != null) mLayout.place(this);
        mComputingLayout = false;
    }

    private boolean mComputingLayout;

    /** True while children are being laid out (and bound), when adapter changes are refused. */
    public boolean isComputingLayout() {
        return mComputingLayout;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mItemDecorations) d.onDraw(c, this, mState);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : mItemDecorations) d.onDrawOver(c, this, mState);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        if (mLayout != null && mLayout.isVertical()) return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    // ---- scrolling ----

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        mTouchListeners.remove(listener);
    }

    private boolean mLayoutFrozen;

    /** A frozen list neither scrolls nor takes touches (they go on to its parent). */
    public void setLayoutFrozen(boolean frozen) {
        mLayoutFrozen = frozen;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent e) {
        return !mLayoutFrozen && super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent e) {
        if (mLayoutFrozen) return false;
        for (OnItemTouchListener l : mTouchListeners) {
            if (l.onInterceptTouchEvent(this, e)) return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null || mLayoutFrozen) return;
        int dx = mLayout.canScrollHorizontally() ? clampScroll(mScrollX + x, mLayout.mContentWidth - getWidth()) - mScrollX : 0;
        int dy = mLayout.canScrollVertically() ? clampScroll(mScrollY + y, mLayout.mContentHeight - getHeight()) - mScrollY : 0;
        if (dx == 0 && dy == 0) return;
        mScrollX += dx;
        mScrollY += dy;
        mLayout.place(this);
        invalidate();
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrolled(this, dx, dy);
    }

    private static int clampScroll(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    @Override
    public void scrollTo(int x, int y) {
        scrollBy(x - mScrollX, y - mScrollY);
    }

    public void smoothScrollBy(int dx, int dy) {
        scrollBy(dx, dy);
    }

    public void scrollToPosition(int position) {
        if (mLayout != null) mLayout.scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout != null) mLayout.smoothScrollToPosition(this, mState, position);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (mLayout == null || !mLayout.canScrollVertically()) return false;
        return direction < 0 ? mScrollY > 0 : mScrollY < mLayout.mContentHeight - getHeight();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mLayout == null || !mLayout.canScrollHorizontally()) return false;
        return direction < 0 ? mScrollX > 0 : mScrollX < mLayout.mContentWidth - getWidth();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return mScrollY;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return mScrollX;
    }

    @Override
    public int computeVerticalScrollRange() {
        return mLayout == null ? 0 : mLayout.mContentHeight;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mNestedScrollingEnabled = enabled;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mNestedScrollingEnabled;
    }

    // ---- nested types ----

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = INVALID_TYPE;
        RecyclerView mOwner;
        private boolean mRecyclable = true;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mOwner == null ? NO_POSITION : mPosition;
        }

        public final int getBindingAdapterPosition() {
            return getAdapterPosition();
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        public final void setIsRecyclable(boolean recyclable) {
            mRecyclable = recyclable;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : mObservable.snapshot()) o.onChanged();
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver o : mObservable.snapshot()) o.onItemRangeChanged(positionStart, itemCount, payload);
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : mObservable.snapshot()) o.onItemRangeInserted(positionStart, itemCount);
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : mObservable.snapshot()) o.onItemRangeRemoved(positionStart, itemCount);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver o : mObservable.snapshot()) o.onItemRangeMoved(fromPosition, toPosition, 1);
        }
    }

    static final class AdapterDataObservable {
        final ArrayList<AdapterDataObserver> observers = new ArrayList<>();

        List<AdapterDataObserver> snapshot() {
            return new ArrayList<>(observers);
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }

    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, android.view.MotionEvent e);

        void onTouchEvent(RecyclerView rv, android.view.MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public abstract static class ItemAnimator {
        public boolean isRunning() {
            return false;
        }
    }

    public abstract static class SmoothScroller {
        private int mTargetPosition = NO_POSITION;

        public void setTargetPosition(int targetPosition) {
            mTargetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return mTargetPosition;
        }
    }

    /**
     * Places the holders' views. The built-in managers all lay items out in rows or columns of spans;
     * subclasses say how many spans there are and how wide each item is.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        int mContentWidth;
        int mContentHeight;
        int[] mTops = new int[0];
        int[] mBottoms = new int[0];

        int getOrientation0() {
            return VERTICAL;
        }

        boolean isReverse() {
            return false;
        }

        int spanCount() {
            return 1;
        }

        int spanSizeOf(int position) {
            return 1;
        }

        boolean isVertical() {
            return getOrientation0() == VERTICAL;
        }

        public boolean canScrollVertically() {
            return isVertical();
        }

        public boolean canScrollHorizontally() {
            return !isVertical();
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView == null ? null : mRecyclerView.getChildAt(index);
        }

        public int getItemCount() {
            return mRecyclerView == null || mRecyclerView.mAdapter == null ? 0 : mRecyclerView.mAdapter.getItemCount();
        }

        public int getPosition(View view) {
            return mRecyclerView == null ? NO_POSITION : mRecyclerView.getChildLayoutPosition(view);
        }

        public View findViewByPosition(int position) {
            ViewHolder h = mRecyclerView == null ? null : mRecyclerView.findViewHolderForLayoutPosition(position);
            return h == null ? null : h.itemView;
        }

        public int getWidth() {
            return mRecyclerView == null ? 0 : mRecyclerView.getWidth();
        }

        public int getHeight() {
            return mRecyclerView == null ? 0 : mRecyclerView.getHeight();
        }

        public void requestLayout() {
            if (mRecyclerView != null) mRecyclerView.requestLayout();
        }

        public boolean isAttachedToWindow() {
            return mRecyclerView != null && mRecyclerView.isAttachedToWindow();
        }

        public void scrollToPosition(int position) {
            scrollToPositionWithOffset0(position, 0);
        }

        void scrollToPositionWithOffset0(int position, int offset) {
            RecyclerView rv = mRecyclerView;
            if (rv == null || position < 0 || position >= mTops.length) return;
            if (isVertical()) rv.scrollBy(0, mTops[position] - offset - rv.mScrollY);
            else rv.scrollBy(mTops[position] - offset - rv.mScrollX, 0);
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            scrollToPosition(position);
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            RecyclerView rv = mRecyclerView;
            int position = smoothScroller.getTargetPosition();
            if (!(smoothScroller instanceof LinearSmoothScroller) || rv == null || position < 0 || position >= mTops.length) {
                scrollToPosition(position);
                return;
            }
            LinearSmoothScroller linear = (LinearSmoothScroller) smoothScroller;
            boolean vertical = isVertical();
            int scroll = vertical ? rv.mScrollY : rv.mScrollX;
            int boxStart = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
            int boxEnd = vertical ? rv.getHeight() - rv.getPaddingBottom() : rv.getWidth() - rv.getPaddingRight();
            int dt = linear.calculateDtToFit(mTops[position] - scroll, mBottoms[position] - scroll, boxStart, boxEnd,
                    vertical ? linear.getVerticalSnapPreference() : linear.getHorizontalSnapPreference());
            if (vertical) rv.scrollBy(0, -dt); else rv.scrollBy(-dt, 0);
        }

        public void onAttachedToWindow(RecyclerView view) {
        }

        // visible range helpers (adapter positions whose extent meets the viewport)
        int firstVisible(boolean completely) {
            RecyclerView rv = mRecyclerView;
            if (rv == null) return NO_POSITION;
            int start = isVertical() ? rv.mScrollY : rv.mScrollX;
            int end = start + (isVertical() ? rv.getHeight() : rv.getWidth());
            for (int i = 0; i < mTops.length; i++) {
                if (completely ? (mTops[i] >= start && mBottoms[i] <= end) : (mBottoms[i] > start && mTops[i] < end)) return i;
            }
            return NO_POSITION;
        }

        int lastVisible(boolean completely) {
            RecyclerView rv = mRecyclerView;
            if (rv == null) return NO_POSITION;
            int start = isVertical() ? rv.mScrollY : rv.mScrollX;
            int end = start + (isVertical() ? rv.getHeight() : rv.getWidth());
            for (int i = mTops.length - 1; i >= 0; i--) {
                if (completely ? (mTops[i] >= start && mBottoms[i] <= end) : (mBottoms[i] > start && mTops[i] < end)) return i;
            }
            return NO_POSITION;
        }

        void measure(RecyclerView rv, int widthSpec, int heightSpec) {
            boolean vertical = isVertical();
            int spans = Math.max(1, spanCount());
            int widthMode = MeasureSpec.getMode(widthSpec);
            int heightMode = MeasureSpec.getMode(heightSpec);
            int crossSpec = vertical ? widthSpec : heightSpec;
            int crossPad = vertical ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
            int crossSize = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(crossSpec) - crossPad;
            int n = rv.mHolders.size();
            mTops = new int[n];
            mBottoms = new int[n];
            int mainPos = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
            int maxCross = 0;
            int i = 0;
            while (i < n) {
                // one line of spans
                int used = 0;
                int lineExtent = 0;
                int lineStart = i;
                while (i < n) {
                    int span = Math.min(spans, Math.max(1, spanSizeOf(i)));
                    if (used + span > spans && i > lineStart) break;
                    View child = rv.mHolders.get(i).itemView;
                    Rect insets = rv.getItemDecorInsets(child);
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int cellCross = spans == 1 ? crossSize : crossSize * span / spans;
                    int hInsets = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
                    int vInsets = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
                    int cwSpec;
                    int chSpec;
                    if (vertical) {
                        cwSpec = childSpec(cellCross - hInsets, spans > 1 ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width, MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED);
                        chSpec = scrollSpec(heightSpec, rv.getPaddingTop() + rv.getPaddingBottom() + vInsets, lp.height);
                    } else {
                        cwSpec = scrollSpec(widthSpec, rv.getPaddingLeft() + rv.getPaddingRight() + hInsets, lp.width);
                        chSpec = childSpec(cellCross - vInsets, spans > 1 ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height, MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED);
                    }
                    child.measure(cwSpec, chSpec);
                    int extent = vertical ? child.getMeasuredHeight() + vInsets : child.getMeasuredWidth() + hInsets;
                    int cross = vertical ? child.getMeasuredWidth() + hInsets : child.getMeasuredHeight() + vInsets;
                    lineExtent = Math.max(lineExtent, extent);
                    maxCross = Math.max(maxCross, spans == 1 ? cross : cross * spans / span);
                    used += span;
                    i++;
                }
                for (int k = lineStart; k < i; k++) {
                    mTops[k] = mainPos;
                    mBottoms[k] = mainPos + lineExtent;
                }
                mainPos += lineExtent;
            }
            mainPos += vertical ? rv.getPaddingBottom() : rv.getPaddingRight();
            if (vertical) {
                mContentHeight = mainPos;
                mContentWidth = maxCross + crossPad;
            } else {
                mContentWidth = mainPos;
                mContentHeight = maxCross + crossPad;
            }
            int w = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthSpec)
                    : widthMode == MeasureSpec.AT_MOST ? Math.min(MeasureSpec.getSize(widthSpec), mContentWidth) : mContentWidth;
            int h = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightSpec)
                    : heightMode == MeasureSpec.AT_MOST ? Math.min(MeasureSpec.getSize(heightSpec), mContentHeight) : mContentHeight;
            rv.setMeasuredDimension(Math.max(w, rv.getSuggestedMinimumWidth()), Math.max(h, rv.getSuggestedMinimumHeight()));
        }

        // on the scrolling axis a match_parent item takes the list's own size, as in RecyclerView
        private static int scrollSpec(int parentSpec, int padding, int lp) {
            if (lp >= 0) return MeasureSpec.makeMeasureSpec(lp, MeasureSpec.EXACTLY);
            int mode = MeasureSpec.getMode(parentSpec);
            if (lp == ViewGroup.LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - padding), mode);
            }
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        private static int childSpec(int available, int lp, boolean unbounded) {
            if (lp >= 0) return MeasureSpec.makeMeasureSpec(lp, MeasureSpec.EXACTLY);
            if (unbounded) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            available = Math.max(0, available);
            if (lp == ViewGroup.LayoutParams.MATCH_PARENT) return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
            return MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
        }

        void place(RecyclerView rv) {
            boolean vertical = isVertical();
            int spans = Math.max(1, spanCount());
            int n = Math.min(rv.mHolders.size(), mTops.length);
            int crossSize = vertical ? rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight() : rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
            int used = 0;
            int lineTop = Integer.MIN_VALUE;
            for (int i = 0; i < n; i++) {
                if (mTops[i] != lineTop) {
                    lineTop = mTops[i];
                    used = 0;
                }
                int span = Math.min(spans, Math.max(1, spanSizeOf(i)));
                View child = rv.mHolders.get(i).itemView;
                Rect insets = rv.getItemDecorInsets(child);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int crossStart = (vertical ? rv.getPaddingLeft() : rv.getPaddingTop()) + crossSize * used / spans;
                used += span;
                int main = mTops[i];
                if (isReverse()) {
                    int total = vertical ? Math.max(mContentHeight, rv.getHeight()) : Math.max(mContentWidth, rv.getWidth());
                    main = total - mBottoms[i];
                }
                int left;
                int top;
                if (vertical) {
                    left = crossStart + insets.left + lp.leftMargin;
                    top = main + insets.top + lp.topMargin - rv.mScrollY;
                } else {
                    left = main + insets.left + lp.leftMargin - rv.mScrollX;
                    top = crossStart + insets.top + lp.topMargin;
                }
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }
}

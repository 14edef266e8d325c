// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (constraintlayout): places each child against the parent or sibling edges its constraints name.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bellarix.user.R;

public class ConstraintLayout extends ViewGroup {
    private final SparseArray<View> mById = new SparseArray<>();

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;
        public static final int MATCH_CONSTRAINT = 0;
        public static final int HORIZONTAL = 0;
        public static final int VERTICAL = 1;

        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int startToEnd = UNSET;
        public int startToStart = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;
        public String dimensionRatio = null;
        public int guideBegin = UNSET;
        public int guideEnd = UNSET;
        public float guidePercent = UNSET;
        public int orientation = UNSET;
        public boolean constrainedWidth = false;
        public boolean constrainedHeight = false;
        public int goneTopMargin = UNSET;
        public int goneBottomMargin = UNSET;
        public int goneStartMargin = UNSET;
        public int goneEndMargin = UNSET;
        public float matchConstraintPercentWidth = 1f;
        public float matchConstraintPercentHeight = 1f;
        public int matchConstraintMaxWidth = 0;
        public int matchConstraintMaxHeight = 0;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) copyFrom((LayoutParams) source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
            leftToLeft = ref(a, R.styleable.ConstraintLayout_Layout_layout_constraintLeft_toLeftOf);
            leftToRight = ref(a, R.styleable.ConstraintLayout_Layout_layout_constraintLeft_toRightOf);
            rightToLeft = ref(a, R.styleable.ConstraintLayout_Layout_layout_constraintRight_toLeftOf);
            rightToRight = ref(a, R.styleable.ConstraintLayout_Layout_layout_constraintRight_toRightOf);
            startToStart = ref(a, R.styleable.ConstraintLayout_Layout_layout_constraintStart_toStartOf);
            startToEnd = ref(a, R.styleable.ConstraintLayout_Layout_layout_constraintStart_toEndOf);
            endToStart = ref(a, R.styleable.ConstraintLayout_Layout_layout_constraintEnd_toStartOf);
            endToEnd = ref(a, R.styleable.ConstraintLayout_Layout_layout_constraintEnd_toEndOf);
            topToTop = ref(a, R.styleable.ConstraintLayout_Layout_layout_constraintTop_toTopOf);
            topToBottom = ref(a, R.styleable.ConstraintLayout_Layout_layout_constraintTop_toBottomOf);
            bottomToTop = ref(a, R.styleable.ConstraintLayout_Layout_layout_constraintBottom_toTopOf);
            bottomToBottom = ref(a, R.styleable.ConstraintLayout_Layout_layout_constraintBottom_toBottomOf);
            horizontalBias = a.getFloat(R.styleable.ConstraintLayout_Layout_layout_constraintHorizontal_bias, 0.5f);
            verticalBias = a.getFloat(R.styleable.ConstraintLayout_Layout_layout_constraintVertical_bias, 0.5f);
            dimensionRatio = a.getString(R.styleable.ConstraintLayout_Layout_layout_constraintDimensionRatio);
            guideBegin = a.getDimensionPixelOffset(R.styleable.ConstraintLayout_Layout_layout_constraintGuide_begin, UNSET);
            guideEnd = a.getDimensionPixelOffset(R.styleable.ConstraintLayout_Layout_layout_constraintGuide_end, UNSET);
            guidePercent = a.getFloat(R.styleable.ConstraintLayout_Layout_layout_constraintGuide_percent, UNSET);
            orientation = a.getInt(R.styleable.ConstraintLayout_Layout_android_orientation, UNSET);
            constrainedWidth = a.getBoolean(R.styleable.ConstraintLayout_Layout_layout_constrainedWidth, false);
            constrainedHeight = a.getBoolean(R.styleable.ConstraintLayout_Layout_layout_constrainedHeight, false);
            goneTopMargin = a.getDimensionPixelSize(R.styleable.ConstraintLayout_Layout_layout_goneMarginTop, UNSET);
            goneBottomMargin = a.getDimensionPixelSize(R.styleable.ConstraintLayout_Layout_layout_goneMarginBottom, UNSET);
            goneStartMargin = a.getDimensionPixelSize(R.styleable.ConstraintLayout_Layout_layout_goneMarginStart, UNSET);
            goneEndMargin = a.getDimensionPixelSize(R.styleable.ConstraintLayout_Layout_layout_goneMarginEnd, UNSET);
            matchConstraintPercentWidth = a.getFloat(R.styleable.ConstraintLayout_Layout_layout_constraintWidth_percent, 1f);
            matchConstraintPercentHeight = a.getFloat(R.styleable.ConstraintLayout_Layout_layout_constraintHeight_percent, 1f);
            matchConstraintMaxWidth = a.getDimensionPixelSize(R.styleable.ConstraintLayout_Layout_layout_constraintWidth_max, 0);
            matchConstraintMaxHeight = a.getDimensionPixelSize(R.styleable.ConstraintLayout_Layout_layout_constraintHeight_max, 0);
            a.recycle();
        }

        private static int ref(TypedArray a, int index) {
            if (!a.hasValue(index)) return UNSET;
            int id = a.getResourceId(index, UNSET);
            return id == UNSET ? a.getInt(index, UNSET) : id;
        }

        void copyFrom(LayoutParams o) {
            leftToLeft = o.leftToLeft; leftToRight = o.leftToRight; rightToLeft = o.rightToLeft; rightToRight = o.rightToRight;
            topToTop = o.topToTop; topToBottom = o.topToBottom; bottomToTop = o.bottomToTop; bottomToBottom = o.bottomToBottom;
            startToEnd = o.startToEnd; startToStart = o.startToStart; endToStart = o.endToStart; endToEnd = o.endToEnd;
            horizontalBias = o.horizontalBias; verticalBias = o.verticalBias; dimensionRatio = o.dimensionRatio;
            guideBegin = o.guideBegin; guideEnd = o.guideEnd; guidePercent = o.guidePercent; orientation = o.orientation;
            constrainedWidth = o.constrainedWidth; constrainedHeight = o.constrainedHeight;
            goneTopMargin = o.goneTopMargin; goneBottomMargin = o.goneBottomMargin; goneStartMargin = o.goneStartMargin; goneEndMargin = o.goneEndMargin;
            matchConstraintPercentWidth = o.matchConstraintPercentWidth; matchConstraintPercentHeight = o.matchConstraintPercentHeight;
            matchConstraintMaxWidth = o.matchConstraintMaxWidth; matchConstraintMaxHeight = o.matchConstraintMaxHeight;
        }

        // start/end read as left/right (left-to-right layouts)
        int hStartTarget() { return startToStart != UNSET ? startToStart : leftToLeft; }
        int hStartTargetEnd() { return startToEnd != UNSET ? startToEnd : leftToRight; }
        int hEndTarget() { return endToEnd != UNSET ? endToEnd : rightToRight; }
        int hEndTargetStart() { return endToStart != UNSET ? endToStart : rightToLeft; }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public View getViewById(int id) {
        return findViewById(id);
    }

    // ---- solving ----

    private int[] mX0, mX1, mY0, mY1;

    /** One axis: positions [lo, hi) of each child given the parent's inner size on that axis. */
    private void solve(boolean horizontal, int size, boolean wrap) {
        int n = getChildCount();
        int[] lo = new int[n];
        int[] hi = new int[n];
        boolean[] done = new boolean[n];
        int padStart = horizontal ? getPaddingLeft() : getPaddingTop();
        int padEnd = horizontal ? getPaddingRight() : getPaddingBottom();
        int parentEnd = padStart + size;
        mById.clear();
        for (int i = 0; i < n; i++) mById.put(getChildAt(i).getId(), getChildAt(i));
        for (int pass = 0, left = n; pass <= n && left > 0; pass++) {
            for (int i = 0; i < n; i++) {
                if (done[i]) continue;
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (child instanceof Guideline) {
                    boolean vertical = lp.orientation == LayoutParams.VERTICAL;
                    if (vertical == horizontal) {
                        int p = lp.guidePercent >= 0 ? padStart + Math.round(lp.guidePercent * size)
                                : lp.guideEnd >= 0 ? parentEnd - lp.guideEnd
                                : padStart + Math.max(lp.guideBegin, 0);
                        lo[i] = hi[i] = p;
                    } else {
                        lo[i] = padStart;
                        hi[i] = parentEnd;
                    }
                    done[i] = true;
                    left--;
                    continue;
                }
                int sTarget, sTargetOther, eTarget, eTargetOther;
                int mStart, mEnd;
                if (horizontal) {
                    sTarget = lp.hStartTarget(); sTargetOther = lp.hStartTargetEnd();
                    eTarget = lp.hEndTarget(); eTargetOther = lp.hEndTargetStart();
                    mStart = lp.leftMargin; mEnd = lp.rightMargin;
                } else {
                    sTarget = lp.topToTop; sTargetOther = lp.topToBottom;
                    eTarget = lp.bottomToBottom; eTargetOther = lp.bottomToTop;
                    mStart = lp.topMargin; mEnd = lp.bottomMargin;
                }
                Integer a0 = anchor(sTarget, true, horizontal, padStart, parentEnd, lo, hi, done, wrap);
                if (a0 == null) a0 = anchor(sTargetOther, false, horizontal, padStart, parentEnd, lo, hi, done, wrap);
                Integer a1 = anchor(eTarget, false, horizontal, padStart, parentEnd, lo, hi, done, wrap);
                if (a1 == null) a1 = anchor(eTargetOther, true, horizontal, padStart, parentEnd, lo, hi, done, wrap);
                boolean waiting = (hasTarget(sTarget, sTargetOther) && a0 == null)
                        || (hasTarget(eTarget, eTargetOther) && a1 == null);
                if (waiting && pass < n) continue;
                int measured = horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
                int dim = horizontal ? lp.width : lp.height;
                float bias = horizontal ? lp.horizontalBias : lp.verticalBias;
                int s;
                int e;
                if (a0 != null && a1 != null) {
                    int from = a0 + mStart;
                    int to = a1 - mEnd;
                    if (dim == LayoutParams.MATCH_CONSTRAINT) {
                        s = from;
                        e = Math.max(from, to);
                        float pct = horizontal ? lp.matchConstraintPercentWidth : lp.matchConstraintPercentHeight;
                        if (pct < 1f) e = s + Math.round((to - from) * pct);
                    } else {
                        s = from + Math.round((to - from - measured) * bias);
                        e = s + measured;
                    }
                } else if (a0 != null) {
                    s = a0 + mStart;
                    e = s + measured;
                } else if (a1 != null) {
                    e = a1 - mEnd;
                    s = e - measured;
                } else {
                    s = padStart + mStart;
                    e = s + measured;
                }
                lo[i] = s;
                hi[i] = e;
                done[i] = true;
                left--;
            }
        }
        if (horizontal) {
            mX0 = lo;
            mX1 = hi;
        } else {
            mY0 = lo;
            mY1 = hi;
        }
    }

    private static boolean hasTarget(int a, int b) {
        return a != LayoutParams.UNSET || b != LayoutParams.UNSET;
    }


    private Integer anchor(int target, boolean startEdge, boolean horizontal, int padStart, int parentEnd, int[] lo, int[] hi, boolean[] done, boolean wrap) {
        if (target == LayoutParams.UNSET) return null;
        if (target == LayoutParams.PARENT_ID || target == getId()) {
            if (startEdge) return padStart;
            return wrap ? null : parentEnd;
        }
        View v = mById.get(target);
        if (v == null) return null;
        int i = indexOfChild(v);
        if (i < 0 || !done[i]) return null;
        if (v.getVisibility() == GONE) return lo[i];
        return startEdge ? lo[i] : hi[i];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        int innerW = Math.max(0, wSize - hPad);
        int innerH = Math.max(0, hSize - vPad);
        // first measure: wrap or fixed sizes; constrained sizes get the room left for them afterwards
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int cw = childSpec(lp.width, innerW, wMode, lp.leftMargin + lp.rightMargin);
            int ch = childSpec(lp.height, innerH, hMode, lp.topMargin + lp.bottomMargin);
            child.measure(cw, ch);
        }
        int width = wSize;
        int height = hSize;
        if (wMode != MeasureSpec.EXACTLY) {
            solve(true, innerW, true);
            int content = extent(mX1) - getPaddingLeft();
            width = content + hPad;
            if (wMode == MeasureSpec.AT_MOST) width = Math.min(width, wSize);
        }
        solve(true, width - hPad, false);
        // children constrained on both sides with 0dp get their room now
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE || child instanceof Guideline) continue;
            int room = mX1[i] - mX0[i];
            if (lp.width == LayoutParams.MATCH_CONSTRAINT || (lp.constrainedWidth && child.getMeasuredWidth() > room)) {
                int ch = childSpec(lp.height, innerH, hMode, lp.topMargin + lp.bottomMargin);
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, room), MeasureSpec.EXACTLY), ch);
            }
        }
        solve(true, width - hPad, false);
        if (hMode != MeasureSpec.EXACTLY) {
            solve(false, innerH, true);
            int content = extent(mY1) - getPaddingTop();
            height = content + vPad;
            if (hMode == MeasureSpec.AT_MOST) height = Math.min(height, hSize);
        }
        solve(false, height - vPad, false);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE || child instanceof Guideline) continue;
            int room = mY1[i] - mY0[i];
            if (lp.height == LayoutParams.MATCH_CONSTRAINT) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, room), MeasureSpec.EXACTLY));
            }
        }
        solve(false, height - vPad, false);
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
    }

    private int extent(int[] ends) {
        int max = 0;
        for (int i = 0; i < ends.length; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || child instanceof Guideline) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int margin = ends == mX1 ? lp.rightMargin : lp.bottomMargin;
            max = Math.max(max, ends[i] + margin);
        }
        return max;
    }

    private static int childSpec(int dim, int inner, int parentMode, int margins) {
        if (dim > 0) return MeasureSpec.makeMeasureSpec(dim, MeasureSpec.EXACTLY);
        int room = Math.max(0, inner - margins);
        if (dim == LayoutParams.MATCH_PARENT && parentMode != MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(room, MeasureSpec.EXACTLY);
        if (parentMode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        return MeasureSpec.makeMeasureSpec(room, MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mX0 == null || mX0.length != getChildCount() || mY0 == null || mY0.length != getChildCount()) {
            solve(true, getWidth() - getPaddingLeft() - getPaddingRight(), false);
            solve(false, getHeight() - getPaddingTop() - getPaddingBottom(), false);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.layout(mX0[i], mY0[i], mX0[i] + child.getMeasuredWidth(), mY0[i] + child.getMeasuredHeight());
        }
    }
}

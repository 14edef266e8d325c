// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout (swiperefreshlayout): holds the refreshing state and calls its listener on a pull.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private int[] mColors = new int[0];

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setColorSchemeColors(int... colors) {
        mColors = colors.clone();
    }

    private float mDownY = -1;

    private boolean childAtTop() {
        return getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = childAtTop() ? ev.getY() : -1;
        return mDownY >= 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() > mDownY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) mDownY = childAtTop() ? ev.getY() : -1;
        if (action == MotionEvent.ACTION_UP && mDownY >= 0) {
            // a pull of 64dp or more from the top asks the listener for new data
            float distance = ev.getY() - mDownY;
            mDownY = -1;
            if (distance >= 64 * getResources().getDisplayMetrics().density && isEnabled() && !mRefreshing) {
                mRefreshing = true;
                if (mListener != null) mListener.onRefresh();
            }
        }
        return mDownY >= 0 || super.onTouchEvent(ev);
    }
}

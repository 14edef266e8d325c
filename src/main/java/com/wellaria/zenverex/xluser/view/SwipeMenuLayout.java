package com.wellaria.zenverex.xluser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose content slides left to show the menu (delete button) laid out to its right.
 * Swiping can be turned off per row; quickClose slides the content back at once. The menu shows
 * only while the row is slid open.
 */
public class SwipeMenuLayout extends FrameLayout {

    private boolean swipeEnable = true;
    private float downX;

    public SwipeMenuLayout(Context context) {
        super(context);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            quickClose();
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void quickClose() {
        scrollTo(0, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showMenu(false);
    }

    /** The menu sits right of the content, where sliding the content left brings it in. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = getChildCount() > 0 ? getChildAt(0).getRight() : 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.layout(x, menu.getTop(), x + menu.getMeasuredWidth(), menu.getBottom());
            x += menu.getMeasuredWidth();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showMenu(l > 0);
    }

    private void showMenu(boolean show) {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? VISIBLE : INVISIBLE);
        }
    }

    /** A sideways drag over the content is the row's; a tap stays the content's. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnable) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX() + getScrollX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(downX - getScrollX() - event.getX()) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /** Width of the menu: every child after the first (the content). */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX() + getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = (int) Math.max(0, Math.min(menuWidth(), downX - event.getX()));
                scrollTo(x, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

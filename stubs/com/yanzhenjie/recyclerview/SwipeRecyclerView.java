// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview): a RecyclerView whose items can carry a swipe menu; keeps the menu creator and the menu click listener.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeRecyclerView extends RecyclerView {
    private SwipeMenuCreator swipeMenuCreator;
    private OnItemMenuClickListener onItemMenuClickListener;
    private boolean swipeItemMenuEnabled = true;

    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        swipeMenuCreator = creator;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        onItemMenuClickListener = listener;
    }

    public void setSwipeItemMenuEnabled(boolean enabled) {
        swipeItemMenuEnabled = enabled;
    }

    public boolean isSwipeItemMenuEnabled() {
        return swipeItemMenuEnabled;
    }

    /** Builds the right-hand menu of the item at position, as a swipe would. */
    public SwipeMenu createRightMenu(int position) {
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        if (swipeItemMenuEnabled && swipeMenuCreator != null) {
            swipeMenuCreator.onCreateMenu(left, right, position);
        }
        return right;
    }

    /** A tap on a menu item of the item at adapterPosition. */
    public void clickMenuItem(int adapterPosition, int menuPosition) {
        if (onItemMenuClickListener != null) {
            onItemMenuClickListener.onItemClick(new SwipeMenuBridge(menuPosition), adapterPosition);
        }
    }
}

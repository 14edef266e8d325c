// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview): told when a swipe-menu item is tapped.
package com.yanzhenjie.recyclerview;

public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}

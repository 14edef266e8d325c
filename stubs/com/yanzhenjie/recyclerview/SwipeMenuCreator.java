// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview): fills the left and right menus of one item.
package com.yanzhenjie.recyclerview;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}

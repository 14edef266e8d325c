// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview): the tapped menu item; closes its menu.
package com.yanzhenjie.recyclerview;

public class SwipeMenuBridge {
    private final int position;
    private boolean closed;

    public SwipeMenuBridge(int position) {
        this.position = position;
    }

    /** Closes the menu. */
    public void closeMenu() {
        closed = true;
    }

    public int getPosition() {
        return position;
    }

    public boolean isClosed() {
        return closed;
    }
}

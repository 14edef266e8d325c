// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh): the refresh container's interface.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** The layout view itself. */
    android.view.ViewGroup getLayout();
}

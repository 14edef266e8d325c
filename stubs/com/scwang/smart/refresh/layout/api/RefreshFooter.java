// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh): the load-more footer.
package com.scwang.smart.refresh.layout.api;

public interface RefreshFooter extends RefreshComponent {
    boolean setNoMoreData(boolean noMoreData);
}

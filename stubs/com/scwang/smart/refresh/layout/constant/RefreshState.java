// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh): the layout's states.
package com.scwang.smart.refresh.layout.constant;

public enum RefreshState {
    None, Refreshing, RefreshFinish, Loading, LoadFinish
}

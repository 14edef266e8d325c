// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh): the pull-to-refresh header.
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader extends RefreshComponent {
}

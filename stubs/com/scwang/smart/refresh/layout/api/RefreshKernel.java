// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh): what a header or footer may ask of its layout.
package com.scwang.smart.refresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}

// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh): how a header or footer moves (OOOO: translate).
package com.scwang.smart.refresh.layout.constant;

public class SpinnerStyle {
    public static final SpinnerStyle OOOO = new SpinnerStyle();
}

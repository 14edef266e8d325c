// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh): how a header or footer moves (Translate: the view moves with the content).
package com.scwang.smart.refresh.layout.constant;

public class SpinnerStyle {
    public static final SpinnerStyle Translate = new SpinnerStyle();
}

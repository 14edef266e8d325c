package com.sydavex.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * description: SmartRefreshLayout 的自定义刷新头部视图，样式同 XlClassicFooter
 */
public class XlClassicHeader extends XlClassicFooter implements RefreshHeader {

    public XlClassicHeader(Context context) {
        super(context);
    }

    public XlClassicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

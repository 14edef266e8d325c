// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh): a header or footer view, called as the layout moves.
package com.scwang.smart.refresh.layout.api;

import android.view.View;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public interface RefreshComponent {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Released. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Start animator. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** @return delay in ms before the view closes */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    boolean autoOpen(int duration, float dragRate, boolean animationOnly);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}

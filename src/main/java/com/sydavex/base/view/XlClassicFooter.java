/*
 * Supplies a SmartRefreshLayout load-more footer: a 20dp ProgressBar, a 10dp spacer and a grey
 * message label, centred in a horizontal LinearLayout. The refresh layout drives it through the
 * RefreshFooter callbacks. Only onStateChanged and onFinish act, and both set the same loading
 * message; the other callbacks are empty or return false. getView hands the layout this view
 * itself.
 */
package com.sydavex.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.sydavex.base.R;

/**
 * description: SmartRefreshLayout 的自定义加载底部视图
 */
public class XlClassicFooter extends LinearLayout implements RefreshFooter {

    /**
     * Label whose text is reset on every state change and on finish.
     */
    private TextView messageView;
    private ProgressBar progressBar;

    public XlClassicFooter(Context context) {
        super(context);
        initView(context);
    }

    public XlClassicFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XlClassicFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#888888"));
        progressBar = new ProgressBar(context);
        // The library drawable replaces the ProgressBar's default indeterminate look.
        Drawable drawable = context.getResources().getDrawable(R.drawable.lib_common_xl_classic_header_progressbar);
        progressBar.setIndeterminateDrawable(drawable);
        addView(progressBar, SmartUtil.dp2px(20), SmartUtil.dp2px(20));
        // This empty 10dp view is a gap between spinner and label, since the order of the addView
        // calls fixes their left-to-right placement.
        addView(new View(context), SmartUtil.dp2px(10), SmartUtil.dp2px(10));
        addView(messageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 60dp minimum keeps the footer taller than the 20dp spinner row.
        setMinimumHeight(SmartUtil.dp2px(60));
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move with the content as it is pulled instead of staying
        // fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // 500 is the delay in milliseconds the layout waits after loading ends before closing the
        // footer.
        messageView.setText("页面加载中");
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Every transition, whatever the old and new states, shows the same text, so no separate
        // release or finished message ever appears.
        messageView.setText("页面加载中");
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // false reports that this footer has no no-more-data display.
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // false: the footer does not open itself when asked.
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Reports no horizontal-drag support; onHorizontalDrag below does nothing either way.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @NonNull
    @Override
    public View getView() {
        // The footer is itself the view the layout adds and moves.
        return this;
    }

}

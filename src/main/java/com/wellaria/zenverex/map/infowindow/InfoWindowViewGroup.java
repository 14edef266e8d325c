/*
 * Holds at most one popup view and positions it itself in onLayout, instead of using the stacking
 * of LinearLayout. showView stores the view, anchor and offsets, replaces all children and makes
 * the group visible; the following layout pass puts the view's bottom centre on the anchor,
 * shifted by the offsets. hide removes the view and sets the group to GONE.
 */
package com.wellaria.zenverex.map.infowindow;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 地图弹窗容器
 */
public class InfoWindowViewGroup extends LinearLayout {

    /**
     * Kept after hide; only a later showView replaces it, so onLayout keeps the custom path once
     * any view has been shown.
     */
    private View infoView;
    private Point anchorPoint;

    /**
     * Offsets and anchor are pixel values in this group's own coordinates, read by onLayout.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int anchorX = 0;
    private int anchorY = 0;

    public InfoWindowViewGroup(Context context) {
        super(context);
    }

    public InfoWindowViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoWindowViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 隐藏地图弹窗
     */
    public void hide() {
        anchorPoint = null;
        removeView(infoView);
        setVisibility(GONE);
    }

    /**
     * 展示地图弹窗
     *
     * @param infoView 弹窗view
     * @param offsetX  x轴方向的偏移
     * @param offsetY  y轴方向的偏移
     * @param anchor   弹窗锚点 view的中心底部为锚点
     */
    public void showView(View infoView, int offsetX, int offsetY, Point anchor) {
        // A null view or anchor leaves the current child, anchor and offsets untouched.
        if (infoView == null || anchor == null) {
            return;
        }
        this.infoView = infoView;
        this.anchorX = anchor.x;
        this.anchorY = anchor.y;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // Clearing all children first keeps the shown popup as the only child.
        removeAllViews();
        addView(infoView);
        // Visibility change together with the new child triggers the layout pass that positions
        // it.
        setVisibility(View.VISIBLE);

        this.anchorPoint = anchor;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Before any view has been shown, the normal LinearLayout placement applies.
        if (this.infoView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }

        // With anchor (200, 300) and a measured size of 100 x 80, the view spans 150..250 by
        // 220..300 before the offsets are added.
        int anchorViewLeft = anchorX - this.infoView.getMeasuredWidth() / 2;
        int anchorViewTop = anchorY - this.infoView.getMeasuredHeight();

        // Offsets are added after centring, so a negative offsetY lifts the popup further above
        // the anchor.
        int left = anchorViewLeft + offsetX;
        int top = anchorViewTop + offsetY;
        int right = left + this.infoView.getMeasuredWidth();
        int bottom = top + this.infoView.getMeasuredHeight();
        // Uses the size measured by the LinearLayout pass and ignores the bounds l, t, r and b
        // passed to this method.
        this.infoView.layout(left, top, right, bottom);
    }

}

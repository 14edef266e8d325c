/*
 * Adds a fixed gap below each RecyclerView item and draws a solid colored bar inside it.
 * getItemOffsets reserves mBottom plus mHeight pixels under each child. onDraw then paints the bar
 * into the bottom mHeight of that space, inset by the left and right margins.
 */
package com.wellaria.zenverex.xluser.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividingDecoration extends RecyclerView.ItemDecoration {

    private Paint mPain;
    private int mLeft = 0;
    private int mRight = 0;
    private int mBottom = 0;
    private int mHeight = 0;
    private RecyclerView.LayoutParams layoutParams;


    /**
     * @param left
     * @param top
     * @param right
     * @param bottom  在offset中的偏移量
     * @param height   分割线高度
     * @param Color    颜色
     */
    public DividingDecoration(int left, int top, int right, int bottom, int height, int Color) {
        mLeft = left;
        mRight = right;
        mBottom = bottom;
        mPain = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPain.setColor(Color);
        mHeight = height;


    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example: bottom 4 and height 1 reserve 5px under each item. The bar fills the last 1px
        // of that.
        outRect.set(0, 0, 0, mBottom + mHeight);
    }

    @Override
    public void onDraw(@NonNull android.graphics.Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The bar spans the parent's padded width, minus the left and right margins given in the
        // constructor.
        int left = parent.getPaddingLeft() + mLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mRight;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The params are read from the first child ever drawn and cached. Its bottom margin is
            // then applied to every child in this and later draws.
            if (layoutParams == null) {
                layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            }

            // Adding translationY keeps the bar attached to an item while it is animated
            // vertically. Example: a child bottom at 200 with margin 0, translation 10 and mBottom
            // 4 gives a top of 214.
            int top = child.getBottom() + layoutParams.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child)) + mBottom;
            int bottom = top + mHeight;

            c.drawRect(left, top, right, bottom, mPain);
        }
    }
}

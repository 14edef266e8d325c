package com.wellaria.zenverex.xlsctx.model;

/**
 * Map padding in pixels for one page. The constructor takes top, bottom, left, right, the order
 * its callers pass them in.
 */
public class HllMarginModel {
    private final int mTop;
    private final int mBottom;
    private final int mLeft;
    private final int mRight;

    public HllMarginModel(int top, int bottom, int left, int right) {
        mTop = top;
        mBottom = bottom;
        mLeft = left;
        mRight = right;
    }

    public int getTop() {
        return mTop;
    }

    public int getBottom() {
        return mBottom;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getRight() {
        return mRight;
    }
}

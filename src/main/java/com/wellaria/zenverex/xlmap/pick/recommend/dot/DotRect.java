package com.wellaria.zenverex.xlmap.pick.recommend.dot;

/**
 * Screen rect of a recommend dot and its label, in pixels.
 */
public class DotRect {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public DotRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "DotRect{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "}";
    }
}

/*
 * Draws a filled bubble with a triangular arrow on one side and an optional border. The
 * constructor builds the outline once from a fixed RectF. addArrowPath picks the side and a
 * rounded or square-cornered variant, and each variant traces a closed path inset by the width it
 * is given. With a border, two paths are kept: a full-size borderPath and an inset bubblePath.
 * draw paints the border first and the fill over it, so only a band borderWidth wide around the
 * edge keeps the border color.
 */
package com.sydavex.foundation.ui.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * 带箭头的气泡背景
 */
class Bubble extends Drawable {

    /**
     * Captured once, and every path is computed from it. The intrinsic size is its width and
     * height truncated to int, so a width of 120.6 gives 120.
     */
    private RectF bounds;
    private float arrowWidth;
    private float cornerRadius;
    private float arrowHeight;
    private float arrowOffset;
    private Paint fillPaint;
    private Paint borderPaint;
    private float borderWidth;
    /**
     * Outline of the fill, inset by borderWidth when there is a border and full size otherwise.
     */
    private Path bubblePath = new Path();
    private Path borderPath; //边框路径


    public Bubble(RectF bounds,
                  float arrowWidth,
                  float cornerRadius,
                  float arrowHeight,
                  float arrowOffset,
                  float borderWidth,
                  @ColorInt int borderColor,
                  @ColorInt int fillColor,
                  ArrowDirection arrowDirection) {
        super();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bounds = bounds;
        this.arrowWidth = arrowWidth;
        this.cornerRadius = cornerRadius;
        this.arrowHeight = arrowHeight;
        this.arrowOffset = arrowOffset;//偏移量
        this.borderWidth = borderWidth;
        fillPaint.setColor(fillColor);
        // A zero or negative width leaves borderPaint and borderPath null; draw tests the same
        // condition before using them.
        if (borderWidth > 0) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(borderColor);
            borderPath = new Path();
            // The fill path is inset by borderWidth and the border path by 0. With borderWidth 2,
            // each fill edge sits 2 inside the matching border edge, and that gap is the visible
            // band.
            addArrowPath(arrowDirection, bubblePath, borderWidth);
            addArrowPath(arrowDirection, borderPath, 0);
        } else {
            addArrowPath(arrowDirection, bubblePath, 0);
        }
    }


    /**
     * Only passes the call on. The paths are not rebuilt, so the shape stays where the
     * constructor's RectF put it, whatever bounds are set later.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        // Order matters: the fill, drawn second, covers all of the border path except the inset
        // band.
        if (borderWidth > 0) {
            canvas.drawPath(borderPath, borderPaint);
        }
        canvas.drawPath(bubblePath, fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because everything outside the path is left transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) bounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) bounds.height();
    }


    /**
     * The rounded variant is used only when cornerRadius > 0 and borderWidth <= cornerRadius,
     * because each corner oval spans cornerRadius - borderWidth. For example, radius 8 with border
     * 2 is rounded, while radius 8 with border 10 falls back to square corners. The CENTER and
     * RIGHT cases share their side's path, and only arrowOffset sets where the arrow sits.
     */
    private void addArrowPath(ArrowDirection arrowDirection, Path path, float borderWidth) {
        switch (arrowDirection) {
            case TOP:
            case TOP_CENTER:
            case TOP_RIGHT:
                if (this.cornerRadius <= 0) {
                    addTopArrow(this.bounds, path, borderWidth);
                } else if (borderWidth > 0 && borderWidth > this.cornerRadius) {
                    addTopArrow(this.bounds, path, borderWidth);
                } else {
                    addRoundedTopArrow(bounds, path, borderWidth);
                }
                break;
            case BOTTOM:
            case BOTTOM_CENTER:
            case BOTTOM_RIGHT:
                if (this.cornerRadius <= 0) {
                    addBottomArrow(this.bounds, path, borderWidth);
                } else if (borderWidth > 0 && borderWidth > this.cornerRadius) {
                    addBottomArrow(this.bounds, path, borderWidth);
                } else {
                    addRoundedBottomArrow(bounds, path, borderWidth);
                }
                break;
            case LEFT:
            case LEFT_CENTER:
                if (this.cornerRadius <= 0) {
                    addLeftArrow(this.bounds, path, borderWidth);
                } else if (borderWidth > 0 && borderWidth > this.cornerRadius) {
                    addLeftArrow(this.bounds, path, borderWidth);
                } else {
                    addRoundedLeftArrow(bounds, path, borderWidth);
                }
                break;
            case RIGHT:
            case RIGHT_CENTER:
                if (this.cornerRadius <= 0) {
                    addRightArrow(this.bounds, path, borderWidth);
                } else if (borderWidth > 0 && borderWidth > this.cornerRadius) {
                    addRightArrow(this.bounds, path, borderWidth);
                } else {
                    addRoundedRightArrow(bounds, path, borderWidth);
                }
                break;
        }
    }

    //左 小箭头暂时不使用圆角
    private void addRoundedLeftArrow(RectF bounds, Path path, float borderWidth) {
        // arrowOffset is used here as an absolute y and is not added to bounds.top. The arrow
        // spans arrowOffset + borderWidth/2 to arrowOffset + arrowHeight - borderWidth/2, its tip
        // is at x = left + 2*borderWidth, and the body starts arrowWidth to the right.
        path.moveTo(bounds.left + arrowWidth + cornerRadius + borderWidth, bounds.top + borderWidth);
        // Each corner oval runs from cornerRadius in from the edge to borderWidth in, so the arc
        // radius is (cornerRadius - borderWidth)/2, which is 3 for radius 8 and border 2. arcTo
        // first draws a straight line from the current point to the arc start, then sweeps 90
        // degrees clockwise from its start angle (270 top, 0 right, 90 bottom, 180 left).
        path.lineTo(bounds.width() - cornerRadius - borderWidth, bounds.top + borderWidth);
        //右上角
        path.arcTo(new RectF(bounds.right - cornerRadius, bounds.top + borderWidth, bounds.right - borderWidth, bounds.top + cornerRadius), 270, 90);

        path.lineTo(bounds.right - borderWidth, bounds.bottom - cornerRadius - borderWidth);
        //右下角
        path.arcTo(new RectF(bounds.right - cornerRadius, bounds.bottom - cornerRadius, bounds.right - borderWidth, bounds.bottom - borderWidth), 0, 90);
        path.lineTo(bounds.left + arrowWidth + cornerRadius + borderWidth, bounds.bottom - borderWidth);
        //左下角
        path.arcTo(new RectF(bounds.left + arrowWidth + borderWidth, bounds.bottom - cornerRadius, bounds.left + arrowWidth + cornerRadius, bounds.bottom - borderWidth), 90, 90);
        // Moving up the body's left edge, the path goes to the arrow's lower base, out to the tip,
        // back to the upper base, and then continues upward.
        path.lineTo(bounds.left + arrowWidth + borderWidth, arrowOffset + arrowHeight - (borderWidth / 2f));
        path.lineTo(bounds.left + borderWidth + borderWidth, arrowOffset + (arrowHeight / 2f));
        path.lineTo(bounds.left + arrowWidth + borderWidth, arrowOffset + (borderWidth / 2f));
        path.lineTo(bounds.left + arrowWidth + borderWidth, bounds.top + cornerRadius + borderWidth);
        //左上角
        path.arcTo(new RectF(bounds.left + arrowWidth + borderWidth, bounds.top + borderWidth, bounds.left + arrowWidth + cornerRadius, bounds.top + cornerRadius), 180, 90);
        path.close();
    }

    //左 小箭头暂时不使用圆角
    private void addLeftArrow(RectF bounds, Path path, float borderWidth) {
        // The same outline with square corners, traced clockwise from the body's top-left. With
        // arrowOffset 10, arrowHeight 12 and borderWidth 2, the base spans y=11 to 21 and the tip
        // is at (left+4, 16).
        path.moveTo(bounds.left + arrowWidth + borderWidth, bounds.top + borderWidth);
        path.lineTo(bounds.width() - borderWidth, bounds.top + borderWidth);
        path.lineTo(bounds.right - borderWidth, bounds.bottom - borderWidth);
        path.lineTo(bounds.left + arrowWidth + borderWidth, bounds.bottom - borderWidth);
        path.lineTo(bounds.left + arrowWidth + borderWidth, arrowOffset + arrowHeight - (borderWidth / 2f));
        path.lineTo(bounds.left + borderWidth + borderWidth, arrowOffset + (arrowHeight / 2f));
        path.lineTo(bounds.left + arrowWidth + borderWidth, arrowOffset + (borderWidth / 2f));
        path.lineTo(bounds.left + arrowWidth + borderWidth, bounds.top + borderWidth);
        path.close();
    }

    private void addRoundedTopArrow(RectF bounds, Path path, float borderWidth) {
        // The first point is at left + min(arrowOffset, cornerRadius) + borderWidth. When
        // arrowOffset is smaller than the corner, say 4 with radius 8, the edge starts at the
        // arrow's base instead of past it.
        path.moveTo(bounds.left + Math.min(arrowOffset, cornerRadius) + borderWidth, bounds.top + arrowHeight + borderWidth);
        path.lineTo(bounds.left + arrowOffset + borderWidth / 2f, bounds.top + arrowHeight + borderWidth);
        // With left 0, top 0, arrowOffset 20, arrowWidth 16, arrowHeight 8 and borderWidth 2, the
        // base runs from x=21 to 35 at y=10 and the tip is (28, 4). The unbordered path gives a
        // base from 20 to 36 at y=8 and a tip at (28, 0), so the border also shows around the
        // arrow, with the tip inset by twice borderWidth.
        path.lineTo(bounds.left + arrowWidth / 2f + arrowOffset, bounds.top + borderWidth + borderWidth);
        path.lineTo(bounds.left + arrowWidth + arrowOffset - borderWidth / 2f, bounds.top + arrowHeight + borderWidth);
        path.lineTo(bounds.right - cornerRadius - borderWidth, bounds.top + arrowHeight + borderWidth);
        //右上角
        path.arcTo(new RectF(bounds.right - cornerRadius, bounds.top + arrowHeight + borderWidth, bounds.right - borderWidth, bounds.top + cornerRadius + arrowHeight), 270, 90);

        path.lineTo(bounds.right - borderWidth, bounds.bottom - cornerRadius - borderWidth);
        //右下角
        path.arcTo(new RectF(bounds.right - cornerRadius, bounds.bottom - cornerRadius, bounds.right - borderWidth, bounds.bottom - borderWidth), 0, 90);
        path.lineTo(bounds.left + cornerRadius + borderWidth, bounds.bottom - borderWidth);
        //左下角
        path.arcTo(new RectF(bounds.left + borderWidth, bounds.bottom - cornerRadius, bounds.left + cornerRadius, bounds.bottom - borderWidth), 90, 90);
        path.lineTo(bounds.left + borderWidth, bounds.top + arrowHeight + cornerRadius + borderWidth);
        //左上角
        path.arcTo(new RectF(bounds.left + borderWidth, bounds.top + arrowHeight + borderWidth, bounds.left + cornerRadius, bounds.top + cornerRadius + arrowHeight), 180, 90);
        path.close();
    }

    //上箭头实现
    private void addTopArrow(RectF bounds, Path path, float borderWidth) {
        // The body's top edge is at y = top + arrowHeight + borderWidth, and the rest of the
        // outline is the inset rectangle below it.
        path.moveTo(bounds.left + arrowOffset + borderWidth, bounds.top + arrowHeight + borderWidth);
        path.lineTo(bounds.left + arrowOffset + borderWidth / 2f, bounds.top + arrowHeight + borderWidth);
        path.lineTo(bounds.left + arrowWidth / 2f + arrowOffset, bounds.top + borderWidth + borderWidth);
        path.lineTo(bounds.left + arrowWidth + arrowOffset - borderWidth / 2f, bounds.top + arrowHeight + borderWidth);
        path.lineTo(bounds.right - borderWidth, bounds.top + arrowHeight + borderWidth);
        path.lineTo(bounds.right - borderWidth, bounds.bottom - borderWidth);
        path.lineTo(bounds.left + borderWidth, bounds.bottom - borderWidth);
        path.lineTo(bounds.left + borderWidth, bounds.top + arrowHeight + borderWidth);
        path.lineTo(bounds.left + arrowOffset + borderWidth, bounds.top + arrowHeight + borderWidth);
        path.close();
    }

    //右 小箭头暂时不使用圆角
    private void addRoundedRightArrow(RectF bounds, Path path, float borderWidth) {
        //point-1
        path.moveTo(bounds.left + cornerRadius + borderWidth, bounds.top + borderWidth);
        //point-2
        path.lineTo(bounds.width() - cornerRadius - arrowWidth - borderWidth, bounds.top + borderWidth);
        //point-3
        //右上角   270
        path.arcTo(new RectF(bounds.right - cornerRadius - arrowWidth, bounds.top + borderWidth, bounds.right - arrowWidth - borderWidth, bounds.top + cornerRadius), 270, 90);

        // The body's right edge is at x = right - arrowWidth - borderWidth. The arrow leaves it
        // between the absolute y values arrowOffset + borderWidth/2 and arrowOffset + arrowHeight
        // - borderWidth/2, with its tip at right - 2*borderWidth. For example, right 100,
        // arrowWidth 10 and borderWidth 2 give the edge at 88 and the tip at 96.
        path.lineTo(bounds.right - arrowWidth - borderWidth, arrowOffset + (borderWidth / 2f));
        //小箭头
        path.lineTo(bounds.right - borderWidth - borderWidth, arrowOffset + (arrowHeight / 2f));
        path.lineTo(bounds.right - arrowWidth - borderWidth, arrowOffset + arrowHeight - (borderWidth / 2f));

        path.lineTo(bounds.right - arrowWidth - borderWidth, bounds.bottom - cornerRadius - borderWidth);

        //右下角
        path.arcTo(new RectF(bounds.right - cornerRadius - arrowWidth, bounds.bottom - cornerRadius, bounds.right - arrowWidth - borderWidth, bounds.bottom - borderWidth), 0, 90);
        //point-7
        path.lineTo(bounds.left + arrowWidth + borderWidth, bounds.bottom - borderWidth);
        //左下角
        path.arcTo(new RectF(bounds.left + borderWidth, bounds.bottom - cornerRadius, bounds.left + cornerRadius, bounds.bottom - borderWidth), 90, 90);

        //左上角
        path.arcTo(new RectF(bounds.left + borderWidth, bounds.top + borderWidth, bounds.left + cornerRadius, bounds.top + cornerRadius), 180, 90);
        // Closing joins the end of the top-left arc back to the start. The left edge between the
        // two left arcs comes from arcTo's connecting line, so no lineTo is needed.
        path.close();
    }

    //右箭头实现
    private void addRightArrow(RectF bounds, Path path, float borderWidth) {
        //point-1
        path.moveTo(bounds.left + borderWidth, bounds.top + borderWidth);
        //point-2
        path.lineTo(bounds.width() - arrowWidth - borderWidth, bounds.top + borderWidth);
        // The same notch as the rounded version, inside a square-cornered body traced clockwise
        // from the top-left.
        path.lineTo(bounds.right - arrowWidth - borderWidth, arrowOffset + (borderWidth / 2f));
        path.lineTo(bounds.right - borderWidth - borderWidth, arrowOffset + (arrowHeight / 2f));
        path.lineTo(bounds.right - arrowWidth - borderWidth, arrowOffset + arrowHeight - (borderWidth / 2f));
        path.lineTo(bounds.right - arrowWidth - borderWidth, bounds.bottom - borderWidth);
        path.lineTo(bounds.left + borderWidth, bounds.bottom - borderWidth);
        path.lineTo(bounds.left + borderWidth, bounds.top + borderWidth);
        path.close();
    }

    //下 圆角实现
    private void addRoundedBottomArrow(RectF bounds, Path path, float borderWidth) {
        //point-1
        path.moveTo(bounds.left + cornerRadius + borderWidth, bounds.top + borderWidth);
        //point-2
        path.lineTo(bounds.width() - cornerRadius - borderWidth, bounds.top + borderWidth);
        //右上角 270开始 顺时针
        path.arcTo(new RectF(bounds.right - cornerRadius, bounds.top + borderWidth, bounds.right - borderWidth, bounds.top + cornerRadius), 270, 90);
        // The body's bottom edge is at y = bottom - arrowHeight - borderWidth, and both lower arcs
        // are raised by arrowHeight to meet it.
        path.lineTo(bounds.right - borderWidth, bounds.bottom - arrowHeight - cornerRadius - borderWidth);
        //右下角
        path.arcTo(new RectF(bounds.right - cornerRadius, bounds.bottom - cornerRadius - arrowHeight, bounds.right - borderWidth, bounds.bottom - arrowHeight - borderWidth), 0, 90);
        // The arrow is traced right to left: the right end of the base, the tip at bottom -
        // 2*borderWidth, then the left end of the base. The next point mirrors the top variant's
        // min(arrowOffset, cornerRadius) start.
        path.lineTo(bounds.left + arrowWidth + arrowOffset - borderWidth / 2f, bounds.bottom - arrowHeight - borderWidth);
        path.lineTo(bounds.left + arrowOffset + arrowWidth / 2f, bounds.bottom - borderWidth - borderWidth);
        path.lineTo(bounds.left + arrowOffset + borderWidth / 2f, bounds.bottom - arrowHeight - borderWidth);
        path.lineTo(bounds.left + Math.min(cornerRadius, arrowOffset) + borderWidth, bounds.bottom - arrowHeight - borderWidth);
        //左下角
        path.arcTo(new RectF(bounds.left + borderWidth, bounds.bottom - cornerRadius - arrowHeight, bounds.left + cornerRadius, bounds.bottom - arrowHeight - borderWidth), 90, 90);
        path.lineTo(bounds.left + borderWidth, bounds.top + cornerRadius + borderWidth);
        //左上角
        path.arcTo(new RectF(bounds.left + borderWidth, bounds.top + borderWidth, bounds.left + cornerRadius, bounds.top + cornerRadius), 180, 90);
        path.close();
    }

    //下箭头实现
    private void addBottomArrow(RectF bounds, Path path, float borderWidth) {
        //point-1
        path.moveTo(bounds.left + borderWidth, bounds.top + borderWidth);
        //point-2
        path.lineTo(bounds.right - borderWidth, bounds.top + borderWidth);
        //point-3
        path.lineTo(bounds.right - borderWidth, bounds.bottom - arrowHeight - borderWidth);
        //point-4
        path.lineTo(bounds.left + arrowWidth + arrowOffset - borderWidth / 2f, bounds.bottom - arrowHeight - borderWidth);
        //point-5
        path.lineTo(bounds.left + arrowOffset + arrowWidth / 2f, bounds.bottom - borderWidth - borderWidth);
        //point-6
        path.lineTo(bounds.left + arrowOffset + borderWidth / 2f, bounds.bottom - arrowHeight - borderWidth);

        //point-7
        path.lineTo(bounds.left + arrowOffset + borderWidth, bounds.bottom - arrowHeight - borderWidth);
        //point-8
        path.lineTo(bounds.left + borderWidth, bounds.bottom - arrowHeight - borderWidth);
        //point-9
        path.lineTo(bounds.left + borderWidth, bounds.top + borderWidth);

        // Points 6 and 7 both lie on the bottom edge, borderWidth/2 apart. Point 9 equals point 1,
        // so closing adds no visible segment.
        path.close();
    }

}

/*
 * A FrameLayout that paints a white rounded-rectangle bubble behind its first child and can grow
 * it with a pop-in animation. onDraw clips the canvas to a rounded rectangle centered horizontally
 * and anchored to the bottom edge, then fills it white. Outside an animation the rectangle matches
 * the first child's size. startAnim instead drives mWidth, mHeight and mRadius from a small square
 * up to the child's size and scales the child in step. isInAnim, set by the animator's listener,
 * decides which of the two sources onDraw uses.
 */
package com.wellaria.zenverex.xlmap.pick.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.wellaria.zenverex.map.common.util.LogUtils;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.xlmap.pick.utils.FloatAnimUtils;

/**
 * 气泡 容器
 */
public class BubbleView extends FrameLayout {

    public static final String TAG = "BubbleView";
    private Paint mPaint;
    private Path mClipPath;

    private float mRadius;
    private float mWidth;
    private float mHeight;
    private RectF mRectF;

    private int mStartRadius; // 气泡初始宽高
    private int mEndRadius; // 气泡终止宽高

    private ValueAnimator mScaleAnimator; //动画
    private boolean isInAnim;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void init(Context context) {
        // Software layer for this view, so the path clip in onDraw is rasterized in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Both are 12dp, so the corner radius stays constant during the animation and the bubble
        // starts as a 24dp-wide rounded square.
        mStartRadius = SizeUtil.dpToPx(12);
        mEndRadius = SizeUtil.dpToPx(12);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xffffffff);
        mPaint.setStyle(Paint.Style.FILL);
        mRectF = new RectF();

        mClipPath = new Path();
    }

    public void cancelAnim() {
        // Cancelling fires onAnimationCancel, which clears isInAnim and resets the child's scale
        // to 1.
        if (mScaleAnimator == null) {
            return;
        }
        if (mScaleAnimator.isStarted() || mScaleAnimator.isRunning()) {
            mScaleAnimator.cancel();
        }
    }

    /**
     * 获取子View的高度
     */
    public int getChildHeight() {
        // Only the first child is measured; -1 with no children, which startAnim treats as nothing
        // to animate.
        int childCount = getChildCount();
        if (childCount <= 0) {
            return -1;
        }
        View childView = getChildAt(0);
        return childView.getHeight();
    }

    /**
     * 获取子view的宽度
     */
    public int getChildWidth() {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return -1;
        }
        View childView = getChildAt(0);
        return childView.getWidth();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Outside an animation the bubble follows the child's current size; during one the
        // animator's values are kept.
        if (!isInAnim) {
            mWidth = getChildWidth();
            mHeight = getChildHeight();
        }
        mClipPath.reset();
        mRectF.set(getWidth() / 2f - mWidth / 2, getHeight() - mHeight, getWidth() / 2f + mWidth / 2, getHeight());
        mClipPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
        try {
            canvas.clipPath(mClipPath);//相交
        } catch (Exception e) {
            // A clip failure is only logged; drawing continues unclipped.
            LogUtils.log(TAG, "clipPath error" + e.getMessage());
        }
        // Order matters: the white rectangle is drawn inside the rounded clip, which gives the
        // bubble its rounded corners, and children are drawn after onDraw, on top of it.
        super.onDraw(canvas);
        canvas.save();
        // Origin moved to the bottom center so the rectangle spans -w/2..w/2 horizontally and
        // -h..0 vertically.
        canvas.translate(getWidth() / 2f, getHeight());
        mRectF.set(-mWidth / 2, -mHeight, mWidth / 2, 0);
        canvas.drawRect(mRectF, mPaint);
        canvas.restore();
    }

    public void setRadius(float radius) {
        this.mRadius = radius;
    }

    public void startAnim(Animator.AnimatorListener listener) {
        final int width = getChildWidth();
        final int height = getChildHeight();
        if (height <= 0 || width <= 0) {
            return;
        }
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        final View childView = getChildAt(0);
        if (childView == null) {
            return;
        }
        // Pivot at the child's bottom center so it scales from the same anchor as the bubble.
        childView.setPivotX(width / 2f);
        childView.setPivotY(height);
        cancelAnim();
        mScaleAnimator = ValueAnimator.ofFloat(0, 1);
        mScaleAnimator.setDuration(300);
        mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = FloatAnimUtils.getAnimValue(animation);
                if (value == null){
                    return;
                }
                mRadius = mStartRadius + (mEndRadius - mStartRadius) * value;
                // Sizes interpolate from 2×mStartRadius to the child's size. E.g. mStartRadius
                // 36px, child 200px wide, value 0.5: mWidth = 72 + 128×0.5 = 136, and scaleX =
                // 0.36 + 0.64×0.5 = 0.68, so the child's scaled width also equals 136.
                mWidth = mStartRadius * 2 + (width - mStartRadius * 2) * value;
                mHeight = mStartRadius * 2 + (height - mStartRadius * 2) * value;
                float startScaleX = (mStartRadius * 2f / width);
                float startScaleY = (mStartRadius * 2f / height);
                float scaleX = startScaleX + (1 - startScaleX) * value;
                float scaleY = startScaleY + (1 - startScaleY) * value;
                childView.setScaleX(scaleX);
                childView.setScaleY(scaleY);
                invalidate();
            }
        });
        mScaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isInAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isInAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isInAnim = false;
                // On cancel the child is reset to full size so it is not left partly scaled.
                childView.setScaleX(1f);
                childView.setScaleY(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The caller's listener is added after the internal one.
        if (listener != null) {
            mScaleAnimator.addListener(listener);
        }
        mScaleAnimator.start();
    }
}

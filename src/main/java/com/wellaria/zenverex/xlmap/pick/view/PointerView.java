/*
 * Draws a map pin made of a line drawable and two circle drawables, all positioned in coordinates
 * whose origin is the view's bottom centre, with negative y pointing up. onDraw translates the
 * canvas to that origin. The loading animation loops forever: each 500ms cycle grows one circle
 * from nothing to full size over the other, then swaps which circle is on top at each repeat. The
 * skip animation, 350ms, shortens the line and lifts the circles, then lets them settle. reset
 * cancels both animations and restores the rest bounds set up in init.
 */
package com.wellaria.zenverex.xlmap.pick.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.xlmap.pick.R;
import com.wellaria.zenverex.xlmap.pick.utils.FloatAnimUtils;

public class PointerView extends View {
    private Drawable mPointerLine;
    private Drawable mRedCircle;
    private Drawable mWhiteCircle;
    private int mLineWidth;
    private int mLineHeight;
    private int mLineRound;
    private int mLineNormalHeight;
    private int mPointTranslationOffset; // 波纹上移偏移量
    private int mPointLineTranslationOffset; // 线条下移偏移量
    private int mBigCircleWidth;
    private int mSmallCircleWidth;
    private ValueAnimator mScaleAnimator;
    private Rect mRedCircleNormalBound;
    private Rect mWhiteCircleNormalBound;
    private Rect mLineBound;
    private Rect mBigCircleNormalBound;
    /**
     * Sets both the drawing order in onDraw and which circle grows during loading.
     */
    private boolean isRedTop = false;
    private AnimatorSet mSkipAnimator;

    public PointerView(@NonNull Context context) {
        this(context, null);
    }

    public PointerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PointerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void cancelAnim() {
        cancelScaleAnim();
        cancelSkipAnim();
    }

    private void cancelScaleAnim() {
        if (mScaleAnimator == null) {
            return;
        }
        // isStarted also covers an animator that is still in its start delay.
        if (mScaleAnimator.isStarted() || mScaleAnimator.isRunning()) {
            mScaleAnimator.cancel();
        }
    }

    private void cancelSkipAnim() {
        if (mSkipAnimator == null) {
            return;
        }
        if (mSkipAnimator.isStarted() || mSkipAnimator.isRunning()) {
            mSkipAnimator.cancel();
        }
    }

    /**
     * Rest geometry, in dp: the big circle spans y -38 to -14 and x -12 to 12. The 6dp white dot
     * is centred at y -26 (spanning -29 to -23). The 18dp line spans y -18 to 0, so the circle
     * overlaps the line's top by 4dp.
     */
    private void init(Context context) {
        mRedCircle = ResourcesCompat.getDrawable(context.getResources(), R.drawable.mbsp_shape_green_bg, null);
        mWhiteCircle = ResourcesCompat.getDrawable(context.getResources(), R.drawable.mbsp_shape_white_circle_bg, null);
        mPointerLine = ResourcesCompat.getDrawable(context.getResources(), R.drawable.mbsp_shape_pointer_green_line_new, null);

        mBigCircleWidth = SizeUtil.dpToPx(24);
        mSmallCircleWidth = SizeUtil.dpToPx(6);
        mLineWidth = SizeUtil.dpToPx(3);
        mLineHeight = SizeUtil.dpToPx(18);
        mLineRound = SizeUtil.dpToPx(2);
        mLineNormalHeight = SizeUtil.dpToPx(14);
        mPointTranslationOffset = SizeUtil.dpToPx(6); // 波纹上移偏移量
        mPointLineTranslationOffset = SizeUtil.dpToPx(14);

        mLineBound = new Rect(-mLineWidth / 2, -mLineHeight, mLineWidth / 2, 0);
        mBigCircleNormalBound = new Rect(-mBigCircleWidth / 2, -mBigCircleWidth - mLineNormalHeight, mBigCircleWidth / 2,
                -mLineNormalHeight);
        mRedCircleNormalBound = new Rect(-mBigCircleWidth / 2, -mBigCircleWidth - mLineNormalHeight, mBigCircleWidth / 2,
                -mLineNormalHeight);
        mWhiteCircleNormalBound = new Rect(-mSmallCircleWidth / 2, -mBigCircleWidth / 2 - mLineNormalHeight - mSmallCircleWidth / 2,
                mSmallCircleWidth / 2, -mBigCircleWidth / 2 - mLineNormalHeight + mSmallCircleWidth / 2);
    }

    /**
     * Drawables have no bounds until this runs, from onSizeChanged or reset.
     */
    private void initBound() {
        mPointerLine.setBounds(mLineBound);
        mRedCircle.setBounds(mRedCircleNormalBound);
        mWhiteCircle.setBounds(mWhiteCircleNormalBound);
    }

    /**
     * A running loop is left alone. Otherwise a new animator replaces mScaleAnimator, and a
     * cancelled old one keeps its listeners but no longer runs.
     */
    private void startScaleAnim() {
        cancelSkipAnim();
        if (mScaleAnimator != null && mScaleAnimator.isRunning()) {
            return;
        }
        mScaleAnimator = ValueAnimator.ofFloat(0F, 1f);
        mScaleAnimator.setDuration(500);
        mScaleAnimator.setRepeatMode(ValueAnimator.RESTART);
        mScaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = FloatAnimUtils.getAnimValue(animation);
                if (value == null) {
                    return;
                }
                // The circle stays centred at y -26dp with half-size 12dp times the value.
                // Example: at 0.5 the bounds are left -6, top -32, right 6, bottom -20 (dp).
                int top = -(int) (mBigCircleWidth / 2 * value) - mBigCircleWidth / 2 - mLineNormalHeight;
                int bottom = (int) (mBigCircleWidth / 2 * value) - mBigCircleWidth / 2 - mLineNormalHeight;
                int left = -(int) (mBigCircleWidth / 2 * value);
                int right = (int) (mBigCircleWidth / 2 * value);
                // The growing circle is the one drawn on top; the other is held at full rest size
                // underneath.
                if (isRedTop) {
                    mRedCircle.setBounds(left, top, right, bottom);
                    mWhiteCircle.setBounds(mBigCircleNormalBound);
                } else {
                    mWhiteCircle.setBounds(left, top, right, bottom);
                    mRedCircle.setBounds(mBigCircleNormalBound);
                }
                invalidate();
            }
        });
        mScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancelling restores draw order and rest bounds, so an interrupted loop leaves
                // the pin at rest.
                isRedTop = false;
                mRedCircle.setBounds(mRedCircleNormalBound);
                mWhiteCircle.setBounds(mWhiteCircleNormalBound);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                isRedTop = !isRedTop;
                invalidate();
            }
        });
        mScaleAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.translate(getWidth() / 2f, getHeight()); //锚点为中心底部

        // 画点下部分

        mPointerLine.draw(canvas);

        //画圆
        if (isRedTop) {
            mWhiteCircle.draw(canvas);
            mRedCircle.draw(canvas);
        } else {
            mRedCircle.draw(canvas);
            mWhiteCircle.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the given specs. Width is 24dp; height is 24 + 18 × 1.5 + 2 = 53dp.
        setMeasuredDimension(mBigCircleWidth, (int) (mBigCircleWidth + mLineHeight * 1.5f + mLineRound));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initBound();
    }

    public void reset() {
        // clearAnimation only stops a view Animation; the animators are cancelled by the calls
        // that follow.
        clearAnimation();
        cancelSkipAnim();
        cancelScaleAnim();
        initBound();
        invalidate();
    }

    public void startLoadingAnim() {
        startScaleAnim();
    }

    /**
     * The listener is attached to the whole set. PointBubbleView uses its end to start the bubble
     * and its cancel to suppress that start.
     */
    public void startSkipAnim(@Nullable AnimatorListenerAdapter animListener) {
        cancelAnim();
        mSkipAnimator = new AnimatorSet();
        mSkipAnimator.setDuration(350);
        // Going 1 to 0 to 1, the line's bottom rises by up to 14dp at mid-animation (leaving only
        // y -18 to -14), then returns to full length.
        ValueAnimator lineValueAnimator = ValueAnimator.ofFloat(1f, 0f, 1f);
        lineValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = FloatAnimUtils.getAnimValue(animation);
                if (value == null) {
                    return;
                }
                int dest = (int) ((1 - value) * mPointLineTranslationOffset);
                mPointerLine.setBounds(mLineBound.left, mLineBound.top, mLineBound.right, mLineBound.bottom - dest);
                invalidate();
            }
        });
        // Going 1 to 0 to 0.33, the circles rise by up to 6dp and finish about 4dp above rest,
        // staying there until initBound runs again.
        ValueAnimator pointValueAnimator = ValueAnimator.ofFloat(1f, 0f, 0.33f);
        pointValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = FloatAnimUtils.getAnimValue(animation);
                if (value == null) {
                    return;
                }
                int dest = (int) ((1 - value) * mPointTranslationOffset);
                mRedCircle.setBounds(mRedCircleNormalBound.left, mRedCircleNormalBound.top - dest, mRedCircleNormalBound.right,
                        mRedCircleNormalBound.bottom - dest);
                mWhiteCircle.setBounds(mWhiteCircleNormalBound.left, mWhiteCircleNormalBound.top - dest, mWhiteCircleNormalBound.right,
                        mWhiteCircleNormalBound.bottom - dest);
                invalidate();
            }
        });
        // The set's 350ms duration applies to both child animators, so they run in step.
        mSkipAnimator.playTogether(lineValueAnimator, pointValueAnimator);
        if (animListener != null) {
            mSkipAnimator.addListener(animListener);
        }
        mSkipAnimator.start();
    }
}

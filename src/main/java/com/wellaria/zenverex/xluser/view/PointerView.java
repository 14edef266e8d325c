/*
 * Draws a map pointer made of a vertical line topped by a red circle with a small white dot, all
 * placed around an origin at the view's bottom centre, and animates them. A looping scale
 * animation grows one circle over the other and swaps their order on each pass. A one-shot skip
 * animation lifts the circles and shortens, then restores, the line. Drawable bounds are first set
 * in initBound once the view has a size, and animation listeners rewrite them afterwards. Starting
 * the skip animation cancels both animations, starting the scale animation cancels the skip, and
 * reset cancels both and restores the normal bounds.
 */
package com.wellaria.zenverex.xluser.view;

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

import androidx.core.content.res.ResourcesCompat;

import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xluser.utils.FloatAnimUtils;

public class PointerView extends View {
    private Drawable mRedCircle; // 红色的大圆
    private Drawable mWhiteCircle; // 白色的大圆
    private Drawable mPointerLine; // 指针
    private int mBigCircleWidth; // 大圆的宽度，圆点矩形的宽度也等于该值
    private int mSmallCircleWidth; // 小圆的宽度
    private int mLineWidth; // 指针线宽
    private int mLineHeight; // 指针线高
    private int mLineRound;
    private int mLineNormalHeight; // 指针高的默认值（大小不变的）
    private Rect mRedCircleNormalBound; // 红色圆点正常状态下的矩形区域
    private Rect mWhiteCircleNormalBound; // 白色圆点正常状态下的矩形区域
    private Rect mBigCircleNormalBound;
    private Rect mLineBound; // 指针的矩形区域

    private int mPointTranslationOffset; // 点 隐藏时的平移位移
    private int mPointLineTranslationOffset; // 指针 隐藏时的缩短位移

    private ValueAnimator mScaleAnimator; // 放大缩小大圆的动画
    private boolean isRedTop = false; // 是否为红点在顶层

    private AnimatorSet mSkipAnimator;

    public PointerView(Context context) {
        this(context, null);
    }

    public PointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PointerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * 初始化一些长度，这些长度为基于默认指针的长度，不随动画改变
     */
    private void init(Context context) {
        mRedCircle = ResourcesCompat.getDrawable(context.getResources(), R.drawable.mbsp_shape_red_circle_bg, null);
        mWhiteCircle = ResourcesCompat.getDrawable(context.getResources(), R.drawable.mbsp_shape_white_circle_bg, null);
        mPointerLine = ResourcesCompat.getDrawable(context.getResources(), R.drawable.mbsp_shape_pointer_line, null);
        mBigCircleWidth = DisplayUtils.dp2px(context, 24);
        mSmallCircleWidth = DisplayUtils.dp2px(context, 6);
        mLineWidth = DisplayUtils.dp2px(context, 3);
        mLineHeight = DisplayUtils.dp2px(context, 20);
        mLineRound = DisplayUtils.dp2px(context, 2);
        mLineNormalHeight = DisplayUtils.dp2px(context, 14);
        mPointTranslationOffset = DisplayUtils.dp2px(context, 6);
        mPointLineTranslationOffset = DisplayUtils.dp2px(context, 14);

        // With y negative upward, the line rises 20dp from the base and the big circle's bottom
        // sits 14dp up, so the line's top 6dp lie under the circle, which is drawn after it. At
        // density 1 the circle spans y -38 to -14, and the 6dp white dot spans -29 to -23, centred
        // on the circle at -26.
        mLineBound = new Rect(-mLineWidth / 2, -mLineHeight, mLineWidth / 2, 0);
        // Same box as the red circle's normal bound; during the scale animation, the circle behind
        // is held at this full size.
        mBigCircleNormalBound = new Rect(-mBigCircleWidth / 2, -mBigCircleWidth - mLineNormalHeight, mBigCircleWidth / 2, -mLineNormalHeight);
        mRedCircleNormalBound = new Rect(-mBigCircleWidth / 2, -mBigCircleWidth - mLineNormalHeight, mBigCircleWidth / 2, -mLineNormalHeight);
        mWhiteCircleNormalBound = new Rect(-mSmallCircleWidth / 2, -mBigCircleWidth / 2 - mLineNormalHeight - mSmallCircleWidth / 2, mSmallCircleWidth / 2, -mBigCircleWidth / 2 - mLineNormalHeight + mSmallCircleWidth / 2);

    }

    /**
     * 初始化绑定的区域
     */
    private void initBound() {
        // 注意 绑定的区域为宽高矩形，但是坐标原点却是自己设定的
        mPointerLine.setBounds(mLineBound);
        mRedCircle.setBounds(mRedCircleNormalBound);
        mWhiteCircle.setBounds(mWhiteCircleNormalBound);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 因为指针的绘制逻辑是将真实宽高的矩形置于相对真实宽高坐标系－n/2～n/2而来
        canvas.translate(getWidth() / 2F, getHeight());
        mPointerLine.draw(canvas);
        // The circle that isRedTop selects is drawn last and so sits on top; the line is always
        // drawn first so the circles cover its upper end.
        if (isRedTop) {
            mWhiteCircle.draw(canvas);
            mRedCircle.draw(canvas);
        } else {
            mRedCircle.draw(canvas);
            mWhiteCircle.draw(canvas);
        }
        super.onDraw(canvas);
    }

    private void cancelAnim() {
        cancelScaleAnim();
        cancelSkipAnim();
    }

    private void cancelScaleAnim() {
        if (mScaleAnimator == null) {
            return;
        }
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

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /*
          测量理论宽高
          这里的宽就是圆点的直径
          高的测量为预留红点移动放大的空间
         */
        setMeasuredDimension(mBigCircleWidth, (int) (mBigCircleWidth + mLineHeight * 1.5F + mLineRound));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are set only here and in reset, so the drawables have no bounds until the view
        // first gets a size.
        initBound();
    }

    /**
     * 回复到正常的宽高状态 (缩小)
     * 取消所有动画
     */
    public void reset() {
        clearAnimation();
        // Cancelling lets the scale listener reset isRedTop, and initBound then restores the line
        // and both circles, including a line shortened by the skip animation.
        cancelSkipAnim();
        cancelScaleAnim();
        initBound();
        invalidate();
    }

    /**
     * 开始加载时的缩放动画
     */
    public void startLoadingAnim() {
        startScaleAnim();
    }

    private void startScaleAnim() {
        cancelSkipAnim();
        // A loading run already in progress is left alone, so repeated calls neither restart it
        // nor stack animators.
        if (mScaleAnimator != null && mScaleAnimator.isRunning()) {
            return;
        }
        // One 500ms pass from 0 to 1 grows the top circle, and the pass repeats until the
        // animation is cancelled.
        mScaleAnimator = ValueAnimator.ofFloat(0F, 1F);
        mScaleAnimator.setDuration(500);
        mScaleAnimator.setRepeatMode(ValueAnimator.RESTART);
        mScaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float translationYOffset = FloatAnimUtils.getAnimValue(valueAnimator);
                if (translationYOffset == null) return;
                // The growing circle is a square centred on the big circle's centre, with
                // half-size equal to half the diameter times the value, so a 24dp circle at value
                // 0.5 is 12dp across. The other circle stays at full size behind it.
                int animLeft = -(int) (mBigCircleWidth / 2 * translationYOffset);
                int animTop = -(int) (mBigCircleWidth / 2 * translationYOffset) - mBigCircleWidth / 2 - mLineNormalHeight;
                int animRight = (int) (mBigCircleWidth / 2 * translationYOffset);
                int animBottom = (int) (mBigCircleWidth / 2 * translationYOffset) - mBigCircleWidth / 2 - mLineNormalHeight;
                if (isRedTop) {
                    mRedCircle.setBounds(animLeft, animTop, animRight, animBottom);
                    mWhiteCircle.setBounds(mBigCircleNormalBound);
                } else {
                    mWhiteCircle.setBounds(animLeft, animTop, animRight, animBottom);
                    mRedCircle.setBounds(mBigCircleNormalBound);
                }
                invalidate();
            }
        });
        mScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancelling restores the starting order, white over red, along with the normal
                // bounds; it does not redraw, which reset does.
                isRedTop = false;
                mRedCircle.setBounds(mRedCircleNormalBound);
                mWhiteCircle.setBounds(mWhiteCircleNormalBound);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // 做完一次动画翻转一下
                isRedTop = !isRedTop;
                invalidate();
            }
        });
        mScaleAnimator.start();
    }

    /**
     * 隐藏动画
     */
    public void startSkipAnim(AnimatorListenerAdapter listener) {
        cancelAnim();
        mSkipAnimator = new AnimatorSet();
        mSkipAnimator.setDuration(350);

        // Over 350ms the line's bottom rises by (1 - value) times 14dp and then comes back. At
        // value 0 only its top 6dp remain, and it ends at full length.
        ValueAnimator lineAnim = ValueAnimator.ofFloat(1F, 0F, 1F);
        lineAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float translationYOffset = FloatAnimUtils.getAnimValue(valueAnimator);
                if (translationYOffset == null) return;
                int animBottom = (int) ((1F - translationYOffset) * mPointLineTranslationOffset);
                mPointerLine.setBounds(mLineBound.left, mLineBound.top, mLineBound.right, mLineBound.bottom - animBottom);
                invalidate();
            }
        });

        // Both circles rise by (1 - value) times 6dp, reaching their highest point at value 0.
        // They settle at 0.33, about 4dp above normal, and stay there after the animation ends
        // until reset.
        ValueAnimator pointAnim = ValueAnimator.ofFloat(1F, 0F, 0.33F);
        pointAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float translationYOffset = FloatAnimUtils.getAnimValue(valueAnimator);
                if (translationYOffset == null) return;
                int animTop = (int) ((1F - translationYOffset) * mPointTranslationOffset);
                mRedCircle.setBounds(mRedCircleNormalBound.left, mRedCircleNormalBound.top - animTop, mRedCircleNormalBound.right, mRedCircleNormalBound.bottom - animTop);
                mWhiteCircle.setBounds(mWhiteCircleNormalBound.left, mWhiteCircleNormalBound.top - animTop, mWhiteCircleNormalBound.right, mWhiteCircleNormalBound.bottom - animTop);
                invalidate();
            }
        });
        mSkipAnimator.playTogether(lineAnim, pointAnim);
        // The caller's listener receives the set's end and cancel callbacks; PointBubbleView uses
        // them to start its bubble only after a finish that was not cancelled.
        if(listener != null) {
            mSkipAnimator.addListener(listener);
        }
        mSkipAnimator.start();
    }
}

/*
 * A frame layout that draws a white rounded rectangle, anchored at its bottom centre, sized to its
 * first child and clipped to that shape. startAnim grows the rectangle over 300ms, from a square
 * of twice mStartRadius to the child's size. During that growth it scales the child from its
 * bottom centre in step, so the child and the white shape expand together. isInAnim decides
 * whether onDraw uses the animated size or the child's current size.
 */
package com.wellaria.zenverex.xluser.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.xluser.utils.FloatAnimUtils;

/**
 * @desc: 气泡容器view
 */
public class BubbleView extends FrameLayout {

    public static final String TAG = "BubbleView";

    private Path mClipPath;
    private Paint mPaint;

    private RectF mRectF;

    private float mWidth;
    private float mHeight;
    private float mRadius;

    private int mStartRadius;
    private int mEndRadius;

    /**
     * Only the latest animator is kept; startAnim cancels the previous one before replacing it.
     */
    private ValueAnimator mScaleAnimator;

    /**
     * True from animation start until end or cancel. While false, onDraw resets the size to the
     * child's size on every draw.
     */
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
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Start and end radius are both 12dp, so the animated radius stays constant. The animation
        // still overwrites any value given to setRadius with it.
        mStartRadius = DisplayUtils.dpToPx(context, 12f);
        mEndRadius = DisplayUtils.dpToPx(context, 12f);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);

        mRectF = new RectF();
        mClipPath = new Path();
    }

    public void cancelAnim() {
        if (mScaleAnimator == null) {
            return;
        }

        // Cancelling fires the animator's cancel callback, which clears isInAnim and resets the
        // child's scale to 1.
        if (mScaleAnimator.isStarted() || mScaleAnimator.isRunning()) {
            mScaleAnimator.cancel();
        }
    }

    public void setRadius(float radius) {
        // Takes effect on the next draw; a later startAnim replaces it with the interpolated start
        // and end radius.
        mRadius = radius;
    }


    public void startAnim(final Animator.AnimatorListener listener) {
        final int targetW = getChildWidth();
        final int targetH = getChildHeight();

        // The child size getters return -1 without a child and 0 before layout, so the animation
        // only starts once the first child has a laid-out size.
        if (targetH <= 0 || targetW <= 0) {
            return;
        }

        if (getChildCount() <= 0) {
            return;
        }

        final View pointer = getChildAt(0);
        if (pointer == null) {
            return;
        }

        // The pivot is at the child's bottom centre, the same point where onDraw anchors the white
        // shape.
        pointer.setPivotX(targetW / 2f);
        pointer.setPivotY(targetH);

        cancelAnim();

        mScaleAnimator = ValueAnimator.ofFloat(0, 1);
        mScaleAnimator.setDuration(300);
        mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames for which FloatAnimUtils yields null are skipped.
                Float value = FloatAnimUtils.getAnimValue(animation);
                if (value == null) {
                    return;
                }
                mRadius = mStartRadius + (mEndRadius - mStartRadius) * (value);
                // Example with mStartRadius 24px and targetW 200px: value 0 gives 48px, 0.5 gives
                // 124px and 1 gives 200px.
                mWidth = mStartRadius * 2 + (targetW - mStartRadius * 2) * (value);
                mHeight = mStartRadius * 2 + (targetH - mStartRadius * 2) * (value);

                // The child's scale follows the same line: 48 / 200 = 0.24 at value 0, rising to
                // 1, so the scaled child matches mWidth and mHeight at each frame.
                float scaleBubW = (mStartRadius * 2f) / targetW;
                float scaleBubH = (mStartRadius * 2f) / targetH;

                pointer.setScaleX(scaleBubW + (1 - scaleBubW) * (value));
                pointer.setScaleY(scaleBubH + (1 - scaleBubH) * (value));

                invalidate();
            }
        });

        mScaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isInAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isInAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isInAnim = false;
                // A cancelled run leaves the child at full size rather than at a partial scale.
                pointer.setScaleX(1f);
                pointer.setScaleY(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        if (listener != null) {
            // An optional caller listener receives the same start, end and cancel events as the
            // internal one.
            mScaleAnimator.addListener(listener);
        }

        mScaleAnimator.start();
    }

    public int getChildWidth() {
        if (getChildCount() <= 0) {
            return -1;
        }
        // Only the first child counts; -1 signals that there is no child.
        return getChildAt(0).getWidth();
    }

    public int getChildHeight() {
        if (getChildCount() <= 0) {
            return -1;
        }
        return getChildAt(0).getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (!isInAnim) {
            // Outside an animation, the shape follows the child's current size.
            mWidth = getChildWidth();
            mHeight = getChildHeight();
        }

        mClipPath.reset();
        // A rect of mWidth by mHeight, centred horizontally and resting on the bottom edge; with a
        // 300px wide view and mWidth 200, it spans x from 50 to 250.
        mRectF.set(getWidth() / 2f - mWidth / 2f, getHeight() - mHeight,
            getWidth() / 2f + mWidth / 2f, getHeight());

        mClipPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
        try {
            canvas.clipPath(mClipPath);
        } catch (Exception e) {
            LogUtils.logError(TAG, "clipPath error" + e.getMessage());
        }

        super.onDraw(canvas);

        // 在裁剪区域内绘制白色背景
        canvas.save();
        // The same rect, expressed from the bottom centre. The clip was applied before save, so it
        // still limits the white fill and remains in place after restore.
        canvas.translate(getWidth() / 2f, getHeight());
        mRectF.set(-mWidth / 2f, -mHeight, mWidth / 2f, 0);
        canvas.drawRect(mRectF, mPaint);
        canvas.restore();
    }
}

/*
 * Shows a map point as an animated pointer with a bubble above it that holds a title, an optional
 * subtitle and an arrow, and draws soft shadows under the bubble and the pointer line.
 * startLoading runs the pointer's loading animation. startSkip waits for its delay and then plays
 * the pointer's skip animation. When that ends without being cancelled, this view is posted as a
 * Runnable on the bubble, and run starts the bubble's scale animation. isDrawShadow is cleared by
 * loading, skipping, stopping and each bubble start, and is set only when the bubble animation
 * ends, so shadows appear only once the bubble has settled. cancelBubbleAnim drops every pending
 * post and animation and resets the pointer.
 */
package com.wellaria.zenverex.xluser.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.view.BoldBubbleTextView;

public class PointBubbleView extends FrameLayout implements Runnable {
    /**
     * Titles up to one character shorter than this keep their full measured width; see setTitle
     * for how longer ones are capped.
     */
    private static final int MAX_TITLE_LENGTH = 11;//包含 '...'
    private static final String TAG = "PointBubbleView";
    private TextView mSubTitle;
    private BoldBubbleTextView mTitle;
    private View mBubbleContentLayout;
    private PointerView mPointView;
    private BubbleView mBubbleView;
    private ImageView mGradientBg;
    private View mBubbleArrow;
    private int mPointLineWidth;
    private int mPointLineHeight;
    private int mMaxPadding;
    /**
     * Gates the shadows in onDraw; it is true only between the end of a bubble scale animation and
     * the next loading, skip or stop call.
     */
    private boolean isDrawShadow;

    private Paint mShadowPaint; // 阴影使用的画笔
    private int mShadowCorners;
    private RectF mShadowRect = new RectF(); // 阴影绘制的区域
    /**
     * Distance the bubble's shadow rectangle is shifted right and down from the bubble's own
     * frame.
     */
    private int mShadowOffset;
    private int mShadowRadius;

    public PointBubbleView(Context context) {
        this(context, null);
    }

    public PointBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PointBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public PointBubbleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }

    private void init(Context context) {
        // The layout is inflated first because every findViewById below looks up one of its
        // children; all dp sizes are converted to px once here.
        inflate(context, R.layout.mbsp_point_bubble_layout, this);
        // The layout has no background, so onDraw, which paints the shadows, must be enabled.
        setWillNotDraw(false);
        mMaxPadding = DisplayUtils.dp2px(getContext(), 14);
        mShadowCorners = DisplayUtils.dp2px(getContext(), 15);
        mPointLineWidth = DisplayUtils.dp2px(context, 3);
        mPointLineHeight = DisplayUtils.dp2px(context, 18);
        mPointView = findViewById(R.id.mbsp_iv_pointer);
        mBubbleView = findViewById(R.id.mbsp_ll_point_bubble_layout);
        mGradientBg = findViewById(R.id.gradientBg);
        mBubbleContentLayout = findViewById(R.id.bubbleContainer);
        mTitle = findViewById(R.id.mbsp_point_main_content);
        mSubTitle = findViewById(R.id.mbsp_point_recommend_content);
        mBubbleArrow = findViewById(R.id.mbsp_bubble_arrow);

        mShadowRadius = DisplayUtils.dp2px(getContext(), 2);
        mShadowOffset = DisplayUtils.dp2px(getContext(), 3);

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setColor(Color.TRANSPARENT);
        // The paint's own colour is transparent, so each shape drawn with it leaves only its
        // blurred 2dp shadow in the black_10_percent colour and no fill.
        mShadowPaint.setShadowLayer(mShadowRadius, 0, 0, context.getResources().getColor(R.color.black_10_percent));
        mBubbleView.setRadius(DisplayUtils.dp2px(getContext(), 12));
    }

    public boolean isBubbleWindowVisible() {
        return mBubbleView != null && mBubbleView.getVisibility() == View.VISIBLE;
    }

    private void startBubbleScaleAnim() {
        mBubbleView.cancelAnim();
        mBubbleView.startAnim(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isDrawShadow = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // This is the only place the shadow is switched on; the redraw paints it at the
                // bubble's final bounds.
                isDrawShadow = true;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        setBubbleVisibility(VISIBLE);
    }

    public void cancelBubbleAnim() {
        // Each callback is removed from the same view it was posted on: the skip runnable from the
        // pointer and this view's run from the bubble. A post left pending would otherwise start
        // an animation after the cancel.
        mPointView.removeCallbacks(mSkipAnimRunnable);
        mBubbleView.removeCallbacks(this);
        mBubbleView.cancelAnim();
        // stopLoading also resets the pointer, cancelling its loading or skip animation and
        // restoring its normal bounds.
        stopLoading();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDrawShadow) {
            return;
        }
        // The rectangle is the bubble's frame in this view's coordinates, moved by mShadowOffset.
        // For example, a bubble at (10,0)-(110,40) with a 9px offset gives (19,9)-(119,49).
        mShadowRect.set(
                mBubbleView.getLeft() + mShadowOffset,
                mBubbleView.getTop() + mShadowOffset,
                mBubbleView.getRight() + mShadowOffset,
                mBubbleView.getBottom() + mShadowOffset
        );
        canvas.drawRoundRect(mShadowRect, mShadowCorners, mShadowCorners, mShadowPaint);
        canvas.save();
        // The origin moves to this view's bottom centre and the canvas turns 15 degrees clockwise
        // about it, so the 3dp by 18dp rectangle standing on that point casts a tilted shadow for
        // the pointer line. save/restore keeps the rotation off any later drawing.
        canvas.translate(getWidth() / 2F, getHeight());
        mShadowRect.set(-mPointLineWidth / 2F, -mPointLineHeight, mPointLineWidth / 2F, 0);
        canvas.rotate(15);
        canvas.drawRect(mShadowRect, mShadowPaint);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes come from the first measure pass, before the padding below changes, and they
        // size the gradient background.
        int width = mBubbleContentLayout.getMeasuredWidth();
        int height = mBubbleContentLayout.getMeasuredHeight();

        // A wrapped title or a shown subtitle gets 8dp vertical padding, while a single plain line
        // gets 12dp; horizontal padding is 14dp in both cases.
        if (mTitle.getLineCount() > 1 || mSubTitle.getVisibility() == View.VISIBLE) {
            mBubbleContentLayout.setPadding(mMaxPadding, DisplayUtils.dp2px(getContext(), 8), mMaxPadding,
                    DisplayUtils.dp2px(getContext(), 8));
        } else {
            mBubbleContentLayout.setPadding(mMaxPadding, DisplayUtils.dp2px(getContext(), 12), mMaxPadding,
                    DisplayUtils.dp2px(getContext(), 12));
        }
        ViewGroup.LayoutParams layoutParams = mGradientBg.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // The gradient takes the content height and is only ever narrowed, never widened, to the
        // content width.
        layoutParams.height = height;
        if (mGradientBg.getMeasuredWidth() > width) {
            layoutParams.width = width;
        }
        // Measuring again applies the new padding and gradient size within this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void run() {
        startBubbleScaleAnim();
    }

    public void setBubbleClickListener(OnClickListener onClickListener) {
        mBubbleView.setOnClickListener(onClickListener);
    }

    public void setBubbleVisibility(int visibility) {
        mBubbleView.setVisibility(visibility);
    }

    public void setSubTitle(String subTitle) {
        // An empty or null subtitle hides the view, which also removes one of the reasons
        // onMeasure uses the smaller padding.
        mSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
        mSubTitle.setText(subTitle);
    }

    public void setTitle(String title, boolean isShowArrow) {
        // 最多能容纳10个字+ '..'
        TextPaint paint = mTitle.getPaint();
        if (paint == null) {
            return;
        }

        // The title view's maximum width comes from the title's measured text. Up to 10 characters
        // keep their full width. Exactly 11 keep their full width only when the last one is a
        // letter, '-' or ')'. Every other title is capped at the width of its first 10 characters,
        // so a 15-character title is limited to the width of characters 0 to 9.
        if (TextUtils.isEmpty(title) || title.length() <= MAX_TITLE_LENGTH - 1) {
            setTitleMaxWidth((int) paint.measureText(title));
        } else if (title.length() == MAX_TITLE_LENGTH && title.substring(MAX_TITLE_LENGTH - 1, MAX_TITLE_LENGTH).matches("[a-zA-Z-)]+")) {
            setTitleMaxWidth((int) paint.measureText(title));
        } else {
            setTitleMaxWidth((int) paint.measureText(title, 0, MAX_TITLE_LENGTH - 1));
        }
        mTitle.setText(title);
        mBubbleArrow.setVisibility(isShowArrow ? VISIBLE : GONE);
    }

    public void setTitleMaxWidth(int maxWidth) {
        mTitle.setMaxWidth(maxWidth);
    }

    public void startLoading() {
        isDrawShadow = false;
        mPointView.startLoadingAnim();
        invalidate();
    }

    /**
     * The delay is in milliseconds, as postDelayed takes it. cancelBubbleAnim first removes any
     * earlier pending skip, so repeated calls keep only the latest one.
     */
    public void startSkip(int delay) {
        isDrawShadow = false;
        cancelBubbleAnim();
        mPointView.postDelayed(mSkipAnimRunnable, delay);
        invalidate();
    }

    public void stopLoading() {
        isDrawShadow = false;
        mPointView.reset();
        invalidate();
    }

    /**
     * Runs on the pointer after startSkip's delay. It resets everything, plays the pointer's skip
     * animation and, if that finishes without being cancelled, starts the bubble.
     */
    public Runnable mSkipAnimRunnable = new Runnable() {
        @Override
        public void run() {
            cancelBubbleAnim();
            mPointView.startSkipAnim(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled skip still reaches onAnimationEnd, where it must not start the
                    // bubble.
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (cancelled) {
                        return;
                    }
                    // Removing before posting leaves at most one pending run, so the bubble
                    // animation starts once per skip.
                    mBubbleView.removeCallbacks(PointBubbleView.this);
                    mBubbleView.post(PointBubbleView.this);
                }
            });
        }
    };
}

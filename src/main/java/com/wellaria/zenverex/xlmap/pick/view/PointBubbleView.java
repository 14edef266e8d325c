/*
 * Builds a map-pick marker: a bubble with a title and optional subtitle sitting above a
 * PointerView pin, plus drop shadows painted behind both. startLoading runs the pin's looping
 * loading animation. startSkip posts mSkipAnimRunnable after a delay; that runnable plays the
 * pin's skip animation, and when the skip ends without being cancelled it posts this view (a
 * Runnable) onto the bubble, whose run() scales the bubble in. Shadows are drawn only once that
 * bubble animation ends, tracked by isDrawShadow. cancelBubbleAnim drops every pending step and
 * resets the pin, and any new start or stop hides the shadows again.
 */
package com.wellaria.zenverex.xlmap.pick.view;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellaria.zenverex.map.common.util.ScreenUtil;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.xlmap.pick.R;

/**
 * Implements Runnable so the view itself can be posted onto the bubble as the last step of the
 * skip sequence.
 */
public class PointBubbleView extends FrameLayout implements Runnable {
    private static final String TAG = "PointBubbleView";
    private BoldBubbleTextView mTitle;
    private BubbleView mBubbleView;
    private ImageView mGradientBg;
    private TextView mSubTitle;
    private LinearLayout mTitleLlBg;
    private LinearLayout mSubTitleBg;
    private View mBubbleContentLayout;
    private View mBubbleArrow;
    private int mMaxPadding;
    private int mPointLineWidth;
    private int mPointLineHeight;
    /**
     * Reused for both shadow shapes in onDraw; its contents are overwritten before each draw.
     */
    private RectF mShadowRect = new RectF();
    private Paint mShadowPaint;
    private int mShadowOffset, mShadowRadius, mShadowCorners;
    /**
     * Set true only in the bubble animation's onAnimationEnd; loading, stopping, skipping and each
     * new bubble animation clear it.
     */
    private boolean isDrawShadow;
    private PointerView mPointView;

    /**
     * Titles of this many characters or more are capped to the width of their first
     * MAX_TITLE_LENGTH - 1 characters (see setTitle).
     */
    private static final int MAX_TITLE_LENGTH = 12;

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

    public PointBubbleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.mbsp_pick_point_bubble_layout, this);
        // The layout has no background, so onDraw, which paints the shadows, must be enabled.
        setWillNotDraw(false);
        mMaxPadding = SizeUtil.dpToPx(8);
        mShadowCorners = SizeUtil.dpToPx(15);
        mPointLineWidth = SizeUtil.dpToPx(3);
        mPointLineHeight = SizeUtil.dpToPx(18);
        mPointView = findViewById(R.id.mbsp_iv_pointer);
        mBubbleView = findViewById(R.id.mbsp_ll_point_bubble_layout);
        mBubbleView.setRadius(SizeUtil.dpToPx(12));
        mGradientBg = findViewById(R.id.gradientBg);
        mBubbleContentLayout = findViewById(R.id.bubbleContainer);
        mTitle = findViewById(R.id.mbsp_point_main_content);
        mSubTitle = findViewById(R.id.mbsp_point_recommend_content);
        mBubbleArrow = findViewById(R.id.mbsp_bubble_arrow);
        mShadowRadius = SizeUtil.dpToPx(2);
        mShadowOffset = SizeUtil.dpToPx(3);
        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        // The fill is transparent, so what shows comes from the shadow layer in the
        // black_10_percent colour, blurred by mShadowRadius with no offset of its own.
        mShadowPaint.setColor(Color.TRANSPARENT);
        mShadowPaint.setShadowLayer(mShadowRadius, 0, 0, context.getResources().getColor(R.color.black_10_percent));
        mSubTitleBg = findViewById(R.id.mbsp_point_recommend_content_bg);
        mTitleLlBg = findViewById(R.id.mbsp_title_ll);
    }

    public void setBubbleClickListener( View.OnClickListener clickListener) {
        mBubbleView.setOnClickListener(clickListener);
    }

    public void startLoading() {
        isDrawShadow = false;
        mPointView.startLoadingAnim();

        invalidate();
    }

    public void setBubbleVisibility(int visibility) {
        mBubbleView.setVisibility(visibility);
    }

    /**
     * Also reached through cancelBubbleAnim, so any cancel leaves the pin in its rest shape and
     * the shadows hidden.
     */
    public void stopLoading() {
        isDrawShadow = false;
        mPointView.reset();
        invalidate();
    }

    /**
     * Cancels a running bubble animation before starting a new one; a cancelled run never reaches
     * isDrawShadow = true, because onAnimationStart already cleared it and onAnimationCancel does
     * nothing.
     */
    private void startBubbleScaleAnim() {
        mBubbleView.cancelAnim();
        mBubbleView.startAnim(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isDrawShadow = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isDrawShadow = true;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
        setBubbleVisibility(View.VISIBLE);
    }

    /**
     * Runs after the uncancelled end of the skip animation, posted on mBubbleView.
     */
    @Override
    public void run() {
        startBubbleScaleAnim();
    }

    /**
     * Posted with a delay on mPointView by startSkip and removed again by cancelBubbleAnim.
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
                    // Removing before posting keeps at most one pending bubble start on the queue.
                    mBubbleView.removeCallbacks(PointBubbleView.this);
                    mBubbleView.post(PointBubbleView.this);
                }
            });
        }
    };

    /**
     * The delay is in milliseconds. cancelBubbleAnim first removes any earlier pending skip, so a
     * repeated call restarts the wait instead of queuing a second skip.
     */
    public void startSkip(int delay) {
        isDrawShadow = false;
        cancelBubbleAnim();
        mPointView.postDelayed(mSkipAnimRunnable, delay);
        invalidate();
    }

    public boolean isBubbleWindowVisible() {
        return mBubbleView != null && mBubbleView.getVisibility() == View.VISIBLE;
    }

    /**
     * Pending callbacks are removed before the bubble animation is cancelled, so a queued step
     * cannot restart the bubble once the cancel has happened.
     */
    public void cancelBubbleAnim() {
        mPointView.removeCallbacks(mSkipAnimRunnable);
        mBubbleView.removeCallbacks(this);
        mBubbleView.cancelAnim();
        stopLoading();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDrawShadow) {
            return;
        }
        // The bubble's shadow is its own rectangle shifted right and down by mShadowOffset (3dp),
        // with 15dp corners.
        mShadowRect.set(mBubbleView.getLeft() + mShadowOffset, mBubbleView.getTop() + mShadowOffset, mBubbleView.getRight() + mShadowOffset, mBubbleView.getBottom() + mShadowOffset);
        canvas.drawRoundRect(mShadowRect, mShadowCorners, mShadowCorners, mShadowPaint);

        canvas.save();
        // The second shadow sits at this view's bottom centre, where PointerView anchors its line:
        // a 3dp by 18dp bar, the same size as the pin line, tilted 15 degrees about its bottom
        // end.
        canvas.translate(getWidth() / 2f, getHeight());
        mShadowRect.set(-mPointLineWidth / 2f, -mPointLineHeight, mPointLineWidth / 2f, 0);
        canvas.rotate(15);
        canvas.drawRect(mShadowRect, mShadowPaint);
        canvas.restore();
    }

    /**
     * Measures twice: the first pass gives the content container's size, which then sets the
     * gradient and subtitle backgrounds; the second pass applies those sizes. If the gradient has
     * no layout params, the second pass is skipped and the first result stands.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = mBubbleContentLayout.getMeasuredWidth();
        int height = mBubbleContentLayout.getMeasuredHeight();
        if (mSubTitle.getVisibility() == VISIBLE) {
            // A visible subtitle removes the 3dp top padding that a title-only bubble gets.
            mBubbleContentLayout.setPadding(mMaxPadding, 0, mMaxPadding, 0);
        } else {
            mBubbleContentLayout.setPadding(mMaxPadding, SizeUtil.dpToPx(3), mMaxPadding, 0);
        }
        // 修改渐变背景的 高为标题内容背景高
        ViewGroup.LayoutParams layoutParams = mGradientBg.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = height;
        // The gradient only shrinks to the content width and never grows to it.
        if (mGradientBg.getMeasuredWidth() > width) {
            layoutParams.width = width;
        }
        // 修改二行标题的宽为同样的最大宽
        ViewGroup.LayoutParams bgLayoutParams = mSubTitleBg.getLayoutParams();
        if (bgLayoutParams != null) {
            bgLayoutParams.width = width;
            bgLayoutParams.height = mSubTitle.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置气泡文本
     */
    public void setTitle(String title, boolean isShowBubbleArrow) {
        TextPaint paint = mTitle.getPaint();
        if (paint == null) {
            return;
        }

        int maxWidth;
        if (!TextUtils.isEmpty(title) && title.length() > MAX_TITLE_LENGTH - 1
                && (title.length() != MAX_TITLE_LENGTH || !title.substring(MAX_TITLE_LENGTH - 1, MAX_TITLE_LENGTH).matches("[a-zA-Z-)]+"))) {
            maxWidth = (int) paint.measureText(title, 0, MAX_TITLE_LENGTH - 1);
        } else {
            maxWidth = ScreenUtil.getScreenWidth();
        }
        setTitleMaxWidth(maxWidth);
        mTitle.setText(title);
        mBubbleArrow.setVisibility(isShowBubbleArrow ? VISIBLE : GONE);
    }

    /**
     * A later setTitle call replaces whatever width is set here.
     */
    public void setTitleMaxWidth(int maxWidth) {
        mTitle.setMaxWidth(maxWidth);
    }

    /**
     * The subtitle background and the gradient are shown one at a time: a non-empty subtitle hides
     * the gradient, an empty one shows it.
     */
    public void setSubTitle(String subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitle.setVisibility(VISIBLE);
            mSubTitleBg.setVisibility(VISIBLE);
            mGradientBg.setVisibility(GONE);
            mSubTitle.setText(subTitle);
        } else {
            mSubTitle.setVisibility(GONE);
            mSubTitleBg.setVisibility(GONE);
            mGradientBg.setVisibility(VISIBLE);
        }
    }

    /**
     * Takes a colour resource id, which is resolved and set as a plain background colour.
     */
    public void updateSubTitleBg(int bgResId) {
        mSubTitleBg.setBackgroundColor(getResources().getColor(bgResId));
    }
}

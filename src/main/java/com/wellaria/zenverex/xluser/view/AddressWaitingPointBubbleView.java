/*
 * Builds a waiting-point marker bubble: a title inside a rounded BubbleView, shown with either a
 * coupon section or a gradient background image, depending on whether coupon text is supplied. As
 * in the other point bubbles, dispatchDraw paints a bubble shadow and a tilted pointer-line shadow
 * before the children. onMeasure measures twice, so the gradient image can be resized to the
 * title's measured size between the passes.
 */
package com.wellaria.zenverex.xluser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmapbusiness.R;

/**
 * @desc: 等待位气泡，按数据展示或隐藏右边红包
 */
public class AddressWaitingPointBubbleView extends FrameLayout {
    private static final String TAG = "AddressWaitingPointBubbleView";
    private RectF mShadowRect = new RectF();

    private BubbleView mBubbleView;

    private TextView mTitle;

    private ImageView mGradientBg;

    private View mCouponContainer;
    private TextView mCouponText;

    private int mShadowOffset;
    private int mShadowRadius;
    private Paint mShadowPaint;
    private int mShadowCorners;

    private int mPointLineWidth;
    private int mPointLineHeight;

    public AddressWaitingPointBubbleView(Context context) {
        this(context, null);
    }

    public AddressWaitingPointBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressWaitingPointBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public AddressWaitingPointBubbleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }

    private void init(Context context) {
        // Inflation must precede the lookups below.
        View.inflate(context, R.layout.mbsp_address_waiting_point_bubble_layout, this);

        mShadowCorners = DisplayUtils.dpToPx(getContext(), 15f);
        mPointLineWidth = DisplayUtils.dpToPx(context, 3f);
        mPointLineHeight = DisplayUtils.dpToPx(context, 18f);

        mBubbleView = (BubbleView) findViewById(R.id.mbsp_ll_point_bubble_layout);
        mGradientBg = (ImageView) findViewById(R.id.gradientBg_waiting);
        mTitle = (TextView) findViewById(R.id.mbsp_point_main_content);
        mCouponContainer = findViewById(R.id.couponContainer_waiting);
        mCouponText = (TextView) findViewById(R.id.couponText);

        mShadowRadius = DisplayUtils.dpToPx(getContext(), 2f);
        mShadowOffset = DisplayUtils.dpToPx(getContext(), 3f);

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setColor(0x00000000);
        mShadowPaint.setShadowLayer(mShadowRadius, 0, 0, context.getResources().getColor(R.color.black_10_percent));

        // The bubble's corner radius is set once here, to 12dp.
        mBubbleView.setRadius(DisplayUtils.dpToPx(getContext(), 12f));
    }

    /**
     * set bubble和pointer view一起绘制，避免出现阴影错位
     *
     * @param canvas canvas
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        // Bubble bounds shifted right and down by mShadowOffset; for example, (10, 0, 210, 60)
        // with a 6px offset becomes (16, 6, 216, 66).
        mShadowRect.set(mBubbleView.getLeft() + mShadowOffset, mBubbleView.getTop() + mShadowOffset,
            mBubbleView.getRight() + mShadowOffset, mBubbleView.getBottom() + mShadowOffset);

        canvas.drawRoundRect(mShadowRect, mShadowCorners, mShadowCorners, mShadowPaint);

        canvas.save();
        // Pointer-line shadow: a mPointLineWidth by mPointLineHeight rect rising from the bottom
        // centre, rotated 15 degrees clockwise about that point. save/restore keeps the transform
        // from reaching the children.
        canvas.translate(getWidth() / 2f, getHeight());
        mShadowRect.set(-mPointLineWidth / 2f, -mPointLineHeight, mPointLineWidth / 2f, 0);
        canvas.rotate(15);
        canvas.drawRect(mShadowRect, mShadowPaint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    /**
     * 按标题的测量尺寸调整渐变背景的宽高后重新测量
     *
     * @param widthMeasureSpec       widthMeasureSpec
     * @param heightMeasureSpec      heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The first pass gives the title's measured size. The gradient's height is set to match
        // it. Its width is lowered to the title width only when the gradient measured wider: a
        // 300px gradient with a 180px title becomes 180px. This branch never widens it.
        int width = mTitle.getMeasuredWidth();
        int height = mTitle.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = mGradientBg.getLayoutParams();
        if (layoutParams == null) {
            // Without layout params, the first measurement stands and the gradient is left as is.
            return;
        }
        layoutParams.height = height;
        if (mGradientBg.getMeasuredWidth() > width) {
            layoutParams.width = width;
        }
        // A second pass, so the changed layout params take effect within this same measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(String text, String coupon) {
        mTitle.setText(text);
        // The coupon section shows only for non-empty coupon text, and the gradient shows exactly
        // when the coupon section is hidden.
        mCouponContainer.setVisibility(TextUtils.isEmpty(coupon) ? View.GONE : View.VISIBLE);
        if (mCouponContainer.getVisibility() == View.VISIBLE) {
            mGradientBg.setVisibility(View.GONE);
        } else {
            mGradientBg.setVisibility(View.VISIBLE);
        }
        // The coupon text is written even when its container is hidden.
        mCouponText.setText(coupon);
        invalidate();
    }
}

/*
 * Builds a map marker bubble from an inflated layout: a title, an optional subtitle and an
 * optional time row sit in a rounded BubbleView above a pointer image. setData caps the title
 * width before filling the texts, so long titles wrap. setStyle switches labels, colours, icon and
 * line limits for the start and end styles. onMeasure tightens the content's vertical padding when
 * the title wraps. dispatchDraw paints one shadow for the bubble and one for the tilted pointer
 * line before the children, so both shadows come from this parent.
 */
package com.wellaria.zenverex.xluser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmapbusiness.R;

/**
 * @desc: 标记气泡，气泡为自定义view，可独立显示
 */
public class AddressPointBubbleView extends FrameLayout {
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_START = 1;
    public static final int STYLE_END = 2;
    private static final String TAG = "PointBubbleView";
    /**
     * Titles of this length or longer have only their first MAX_TITLE_LENGTH - 1 characters
     * measured in fitMaxWidth.
     */
    private static final int MAX_TITLE_LENGTH = 12;

    private RectF mShadowRect = new RectF();

    private BubbleView mBubbleView;
    private View mBubbleContentLayout;

    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mTimeTips;

    private View mTimeContainer;
    private TextView mTimeView;
    private ImageView mPointView;

    private int mStyle = STYLE_DEFAULT;

    private int mShadowOffset;
    private int mShadowRadius;
    private Paint mShadowPaint;
    private int mShadowCorners;

    private int mPointLineWidth;
    private int mPointLineHeight;

    /**
     * Vertical padding of the content layout as inflated, kept so onMeasure can restore it when
     * the title fits on one line.
     */
    private int mContentPaddingTop;
    private int mContentPaddingBottom;

    public AddressPointBubbleView(Context context) {
        this(context, null);
    }

    public AddressPointBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressPointBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public AddressPointBubbleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }

    /**
     * 适配大场景文本宽度自动缩宽
     * text="香港香港香港香港香港香港香港香港" subtitle="预计接单5分钟"
     *
     * @param text  text
     * @param subTitle subtitle
     */
    private void fitMaxWidth(String text, SpannableStringBuilder subTitle) {
        TextPaint titlePaint = mTitle.getPaint();
        TextPaint subPaint = mSubTitle.getPaint();

        // The cap is the larger of the subtitle's text width and a title width, truncated to whole
        // pixels, so the title is never capped narrower than the subtitle line.
        if (titlePaint != null && subPaint != null) {
            float subWidth = 0f;
            if (subTitle != null) {
                subWidth = subPaint.measureText(subTitle.toString());
            }
            // For titles of 12 or more characters, such as the 16-character sample, only the first
            // 11 are measured, so the rest wraps to a new line unless the subtitle is wider.
            if (!TextUtils.isEmpty(text) && text.length() > MAX_TITLE_LENGTH - 1) {
                // 标题恰为12位且最后一位为字母、'-'或')'时，按完整标题测量宽度
                if (text.length() == MAX_TITLE_LENGTH && text.substring(MAX_TITLE_LENGTH - 1, MAX_TITLE_LENGTH).matches("[a-zA-Z-)]+")) {
                    setTitleMaxWidth((int) Math.max(titlePaint.measureText(text), subWidth));
                } else {
                    setTitleMaxWidth((int) Math.max(titlePaint.measureText(text, 0, MAX_TITLE_LENGTH - 1), subWidth));
                }

            } else {
                // Null and empty titles also land here, because TextUtils.isEmpty is true for
                // both; a null title counts as zero width.
                setTitleMaxWidth((int) Math.max(text == null ? 0f : titlePaint.measureText(text), subWidth));
            }
        }
    }

    private void init(Context context) {
        // Inflation must come first, since every findViewById below looks up children of this
        // layout.
        View.inflate(context, R.layout.mbsp_address_point_bubble_layout, this);

        mShadowCorners = DisplayUtils.dpToPx(getContext(), 15f);
        mPointLineWidth = DisplayUtils.dpToPx(context, 3f);
        mPointLineHeight = DisplayUtils.dpToPx(context, 18f);

        mPointView = (ImageView) findViewById(R.id.mbsp_iv_pointer);

        mBubbleView = (BubbleView) findViewById(R.id.mbsp_ll_point_bubble_layout);

        mTimeTips = (TextView) findViewById(R.id.timeTips);
        mBubbleContentLayout = findViewById(R.id.bubbleContainer);
        mContentPaddingTop = mBubbleContentLayout.getPaddingTop();
        mContentPaddingBottom = mBubbleContentLayout.getPaddingBottom();
        mTitle = (TextView) findViewById(R.id.mbsp_point_main_content);
        mSubTitle = (TextView) findViewById(R.id.mbsp_point_recommend_content);
        mTimeContainer = findViewById(R.id.timeContainer);
        mTimeView = (TextView) findViewById(R.id.time);

        mShadowRadius = DisplayUtils.dpToPx(getContext(), 2f);
        mShadowOffset = DisplayUtils.dpToPx(getContext(), 3f);

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setColor(0x00000000);
        // Transparent fill with a black_10_percent shadow layer of 2dp blur and no offset of its
        // own.
        mShadowPaint.setShadowLayer(mShadowRadius, 0, 0, context.getResources().getColor(R.color.black_10_percent));
    }

    /**
     * set bubble和pointer view一起绘制，避免出现阴影错位
     *
     * @param canvas canvas
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        // Bubble shadow: the BubbleView's bounds in this view's coordinates, moved right and down
        // by mShadowOffset.
        mShadowRect.set(mBubbleView.getLeft() + mShadowOffset, mBubbleView.getTop() + mShadowOffset,
                mBubbleView.getRight() + mShadowOffset, mBubbleView.getBottom() + mShadowOffset);

        canvas.drawRoundRect(mShadowRect, mShadowCorners, mShadowCorners, mShadowPaint);

        //draw shadow for point line
        canvas.save();
        // The origin moves to the bottom centre, where the pointer line stands. The rect is
        // mPointLineWidth wide and rises mPointLineHeight from there, and the 15-degree rotation
        // turns it clockwise about that point. save/restore undoes the transform before the
        // children draw.
        canvas.translate(getWidth() / 2f, getHeight());
        mShadowRect.set(-mPointLineWidth / 2f, -mPointLineHeight, mPointLineWidth / 2f, 0);
        canvas.rotate(15);
        canvas.drawRect(mShadowRect, mShadowPaint);
        canvas.restore();
        // Children are drawn last, so the bubble and pointer cover their shadows.
        super.dispatchDraw(canvas);
    }

    /**
     * 适配大场景标题换行，气泡高度差值
     *
     * @param widthMeasureSpec       widthMeasureSpec
     * @param heightMeasureSpec      heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 标题超过一行时，上下padding调整为6dp
        int measuredWidth = mBubbleContentLayout.getMeasuredWidth();
        int measuredHeight = mBubbleContentLayout.getMeasuredHeight();
        // The padding change happens after this measurement, so it only applies on a following
        // measure pass. A wrapped title gets 6dp top and bottom; otherwise the inflated values
        // come back.
        if (mTitle.getLineCount() > 1) {
            int padding = SizeUtil.dpToPx(6f);
            mBubbleContentLayout.setPadding(mBubbleContentLayout.getPaddingLeft(), padding, mBubbleContentLayout.getPaddingRight(), padding);
        } else {
            mBubbleContentLayout.setPadding(mBubbleContentLayout.getPaddingLeft(), mContentPaddingTop, mBubbleContentLayout.getPaddingRight(), mContentPaddingBottom);
        }

    }

    public void setData(String text, SpannableStringBuilder subText, String timeText) {

        fitMaxWidth(text, subText);
        mTitle.setText(text);
        mSubTitle.setText(subText);
        mTimeView.setText(timeText);
        // Subtitle and time row are hidden when their text is null or empty; the time text is
        // still written into its hidden view.
        mSubTitle.setVisibility(TextUtils.isEmpty(subText) ? View.GONE : View.VISIBLE);
        mTimeContainer.setVisibility(TextUtils.isEmpty(timeText) ? View.GONE : View.VISIBLE);

        invalidate();
    }

    public void setStyle(int style) {
        mStyle = style;
        // STYLE_START allows two ellipsized title lines within 120dp and sets its own label,
        // colour and icon. setData calls setTitleMaxWidth, which replaces this 120dp cap, so the
        // cap holds only until the next setData.
        if (mStyle == STYLE_START) {
            mTitle.setMaxLines(2);
            mTitle.setMaxWidth(DisplayUtils.dpToPx(DelegateContext.getAppContext(), 120f));
            mTitle.setEllipsize(TextUtils.TruncateAt.END);
            mTimeView.setTextColor(Color.parseColor("#FF4553"));
            mTimeTips.setText("预计接单");
            mPointView.setImageResource(R.drawable.mbsp_ic_start_order);
        } else if (mStyle == STYLE_END) {
            mTimeTips.setText("预计到达");
            mTitle.setMaxLines(2);
            mTitle.setEllipsize(TextUtils.TruncateAt.END);
            mTimeView.setTextColor(Color.parseColor("#07C0BD"));
            mPointView.setImageResource(R.drawable.mbsp_ic_end_order);
        }
        // Runs for every style and sets the bubble's corner radius to 12dp.
        mBubbleView.setRadius(DisplayUtils.dpToPx(getContext(), 12f));
        invalidate();
    }

    public void setTitleMaxWidth(int width) {
        // Width in pixels; title text wider than this wraps within it.
        mTitle.setMaxWidth(width);
    }
}

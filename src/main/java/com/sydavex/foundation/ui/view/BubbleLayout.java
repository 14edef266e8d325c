/*
 * Draws a speech-bubble background with a directional arrow behind the children of a FrameLayout.
 * The constructor reads arrow size, corner radius, arrow offset, colours, stroke and arrow
 * direction from styled attributes, then widens the padding on the arrow side and by the stroke
 * width so children sit inside the bubble body. On each layout pass, layoutBubble resolves the
 * arrow offset for the direction and builds a new Bubble covering the whole view. dispatchDraw
 * paints that Bubble before the children.
 */
package com.sydavex.foundation.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.sydavex.foundation.R;

public class BubbleLayout extends FrameLayout {
    /**
     * Sentinel for "no stroke". updatePadding adds stroke padding only for values above zero, so
     * -1 adds nothing.
     */
    public static float noStrokeWidth = -1F;

    /**
     * Null until the first layout pass. It is replaced on every onLayout.
     */
    private Bubble bubble;
    private float arrowWidth;
    private float arrowHeight;
    private float cornersRadius;
    /**
     * Offset in pixels along the arrow's side. It is used as is for most directions, measured from
     * the right for TOP_RIGHT and BOTTOM_RIGHT, and ignored for the centred directions.
     */
    private float arrowPosition;
    private int bubbleColor;
    private float strokeWidth;
    private int strokeColor;
    private ArrowDirection arrowDirection;

    public BubbleLayout(Context context) {
        this(context, null, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BubbleLayout);

        // getDimension returns pixels as a float. The 8dp and 12dp defaults are converted with the
        // same density ratio.
        arrowWidth = typedArray.getDimension(R.styleable.BubbleLayout_bl_arrowWidth, dipToPixel(8f, context));
        arrowHeight = typedArray.getDimension(R.styleable.BubbleLayout_bl_arrowHeight, dipToPixel(8f, context));
        cornersRadius = typedArray.getDimension(R.styleable.BubbleLayout_bl_cornersRadius, 0f);
        arrowPosition = typedArray.getDimension(R.styleable.BubbleLayout_bl_arrowPosition,
                dipToPixel(12f, context));
        bubbleColor = typedArray.getColor(R.styleable.BubbleLayout_bl_bubbleColor, Color.WHITE);
        strokeWidth = typedArray.getDimension(R.styleable.BubbleLayout_bl_strokeWidth, noStrokeWidth);
        strokeColor = typedArray.getColor(R.styleable.BubbleLayout_bl_strokeColor, Color.GRAY);
        // The direction is stored as an int attribute and mapped back to the enum. LEFT applies
        // when the attribute is absent.
        int direction = typedArray.getInt(R.styleable.BubbleLayout_bl_arrowDirection,
                ArrowDirection.LEFT.getValue());
        arrowDirection = ArrowDirection.fromInt(direction);

        typedArray.recycle();

        // Must run after arrowDirection, the arrow sizes and strokeWidth are set, because it reads
        // all of them. It adds to the padding already set from XML.
        updatePadding();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses local bounds (0,0)-(width,height), so the bubble always covers the whole view,
        // padding included.
        layoutBubble(0, getWidth(), 0, getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (bubble != null) {
            bubble.draw(canvas);
        }
        // The bubble is drawn first so the children paint on top of it.
        super.dispatchDraw(canvas);
    }

    private void layoutBubble(int left, int right, int top, int bottom) {
        // Skips a bubble with negative width or height.
        if (right >= left && bottom >= top) {
            RectF rect = new RectF(left, top, right, bottom);

            float arrowPos = arrowPosition;

            switch (arrowDirection) {
                case LEFT_CENTER:
                case RIGHT_CENTER:
                    // For left or right arrows, arrowHeight is the extent along the side. A height
                    // of 100 with arrowHeight 20 gives 40, so the arrow spans 40 to 60.
                    arrowPos = (bottom - top) / 2f - arrowHeight / 2f;
                    break;

                case TOP_CENTER:
                case BOTTOM_CENTER:
                    // A width of 200 with arrowWidth 24 gives 88, centring the arrow on 100.
                    arrowPos = (right - left) / 2f - arrowWidth / 2f;
                    break;

                case TOP_RIGHT:
                case BOTTOM_RIGHT:
                    // A width of 300, arrowPosition 36 and arrowWidth 24 give 300 - 36 - 12 = 252.
                    arrowPos = right - arrowPosition - arrowWidth / 2f;
                    break;

                default:
                    break;
            }

            bubble = new Bubble(
                    rect,
                    arrowWidth,
                    cornersRadius,
                    arrowHeight,
                    arrowPos,
                    strokeWidth,
                    strokeColor,
                    bubbleColor,
                    arrowDirection
            );
        }
    }

    /**
     * Left and right arrows add arrowWidth as depth, while top and bottom arrows add arrowHeight.
     * The int cast truncates, so 10 + 20.5 becomes 30.
     */
    private void updatePadding() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        switch (arrowDirection) {
            case LEFT:
            case LEFT_CENTER:
                paddingLeft = (int) (paddingLeft + arrowWidth);
                break;
            case RIGHT:
            case RIGHT_CENTER:
                paddingRight = (int) (paddingRight + arrowWidth);
                break;
            case TOP:
            case TOP_CENTER:
            case TOP_RIGHT:
                paddingTop = (int) (paddingTop + arrowHeight);
                break;
            case BOTTOM:
            case BOTTOM_CENTER:
            case BOTTOM_RIGHT:
                paddingBottom = (int) (paddingBottom + arrowHeight);
                break;
            default:
                break;
        }

        // The stroke is added on all four sides, so content clears the outline everywhere.
        if (strokeWidth > 0) {
            paddingLeft = (int) (paddingLeft + strokeWidth);
            paddingRight = (int) (paddingRight + strokeWidth);
            paddingTop = (int) (paddingTop + strokeWidth);
            paddingBottom = (int) (paddingBottom + strokeWidth);
        }

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    static float dipToPixel(float dip, Context context) {
        // The density ratio is a float quotient: densityDpi 480 gives 3, so 8dp becomes 24px.
        return dip * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    public float getArrowWidth() {
        return arrowWidth;
    }

    public float getCornersRadius() {
        return cornersRadius;
    }

    public float getArrowHeight() {
        return arrowHeight;
    }

    /**
     * Returns the configured offset, not the centred or right-measured value that layoutBubble
     * passes to Bubble.
     */
    public float getArrowPosition() {
        return arrowPosition;
    }

    public int getBubbleColor() {
        return bubbleColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}

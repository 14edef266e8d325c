/*
 * Draws a soft rounded shadow behind the first child of a frame layout. When inflation finishes,
 * the first child is stored. On every draw pass, a rounded rectangle matching that child's bounds
 * is painted with a shadow-layer paint, shifted right and down by a fixed offset, and the children
 * are then drawn on top. Without a stored child, only the normal child drawing runs.
 */
package com.wellaria.zenverex.xluser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmapbusiness.R;

public class AddressInfoWindowBubbleView extends FrameLayout {

    private static final String TAG = "AddressInfoWindowBubbleView";

    private RectF mShadowRect = new RectF();
    private int mShadowOffset;
    private int mShadowRadius;
    private Paint mShadowPaint;
    private int mShadowCorners;

    private View mContainer;


    public AddressInfoWindowBubbleView(Context context) {
        this(context, null);
    }

    public AddressInfoWindowBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressInfoWindowBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public AddressInfoWindowBubbleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }

    /**
     * Corner radius 15dp, blur 2dp and offset 3dp are converted to pixels once, through
     * DisplayUtils.dpToPx.
     */
    private void init(Context context) {
        mShadowCorners = DisplayUtils.dpToPx(getContext(), 15f);
        mShadowRadius = DisplayUtils.dpToPx(getContext(), 2f);
        mShadowOffset = DisplayUtils.dpToPx(getContext(), 3f);

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setColor(0x00000000);
        // The fill colour is fully transparent and the shadow layer has no offset of its own, so
        // the displacement of the shadow comes only from mShadowOffset applied to the rect.
        mShadowPaint.setShadowLayer(mShadowRadius, 0, 0, context.getResources().getColor(R.color.black_10_percent));

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (mContainer == null) {
            super.dispatchDraw(canvas);
            return;
        }
    
        // For a child at (0, 0, 200, 80) and an offset of 6px, the shadow rect becomes (6, 6, 206,
        // 86).
        mShadowRect.set(mContainer.getLeft() + mShadowOffset, mContainer.getTop() + mShadowOffset,
                mContainer.getRight() + mShadowOffset, mContainer.getBottom() + mShadowOffset);

        // Painted before super.dispatchDraw so the children cover it.
        canvas.drawRoundRect(mShadowRect, mShadowCorners, mShadowCorners , mShadowPaint);
        super.dispatchDraw(canvas);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0){
            // Only the first child is tracked, and only once here; children added later are not
            // picked up.
            mContainer = getChildAt(0);
        }
    }
}

/*
 * Draggable arrow button that the user slides rightward across its parent to confirm an action.
 * Touch moves it along X while a ProcessListener receives a progress ratio. On release it either
 * animates to the far end and fires SlidingCallback, or snaps back through reset and reports
 * progress 0. parentView is taken lazily from getParent on the first drag, so a release before any
 * move does neither. An OnTouchDeleget sees each event first, and with enableTouch false, plain
 * View handling applies.
 */
package com.sydavex.foundation.ui.view.slide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sydavex.foundation.R;
import com.bellarix.llandroidutilcode.util.SizeUtils;

public class SlideButton extends View {

    private Bitmap arrowBitmap;
    private Paint bitmapPaint;
    private Paint borderPaint;
    private int lineColor;
    private ViewGroup parentView;
    /**
     * Share of the parent width, less the arrow width, that a drag must pass to count as a
     * completed slide.
     */
    private float slideOverPercent;
    /**
     * The view's X at touch-down, paired with the finger's screen X, so drag distance does not
     * depend on the view moving under the finger.
     */
    private float startX;
    private float touchDownRawX;
    private float marginRight;
    private SlidingCallback slidingCallback;
    private ProcessListener processListener;
    private OnTouchDeleget onTouchDeleget;
    private boolean enableTouch;

    public SlideButton(Context context) {
        this(context, null, -1);
        initPaint(context);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
        initPaint(context);
    }

    public SlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.app_common_SlidingButton);
        lineColor = typedArray.getColor(R.styleable.app_common_SlidingButton_app_common_leftLineColor, context.getResources().getColor(R.color.xl_white));
        marginRight = typedArray.getDimension(R.styleable.app_common_SlidingButton_app_common_marginRight_with_parent, SizeUtils.dp2px(40));
        float size = typedArray.getDimension(R.styleable.app_common_SlidingButton_app_common_size, SizeUtils.dp2px(24));
        float height = typedArray.getDimension(R.styleable.app_common_SlidingButton_app_common_height, 0);
        float width = typedArray.getDimension(R.styleable.app_common_SlidingButton_app_common_width, 0);
        slideOverPercent = typedArray.getFloat(R.styleable.app_common_SlidingButton_app_common_slide_over_percent, 0.5f);
        enableTouch = typedArray.getBoolean(R.styleable.app_common_SlidingButton_app_common_enableTouch, true);
        typedArray.recycle();

        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_common_multi_arrow);
        Matrix matrix = new Matrix();
        // Unless both width and height are set, the arrow scales uniformly so its width equals
        // size. For example, a 48 px bitmap with size 24 scales by 0.5 on both axes.
        if (height == 0 || width == 0) {
            matrix.postScale(size / arrowBitmap.getWidth(), size / arrowBitmap.getWidth());
        } else {
            matrix.postScale(width / arrowBitmap.getWidth(), height / arrowBitmap.getHeight());
        }
        arrowBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight(), matrix, false);

        initPaint(context);
    }

    private void initPaint(Context context) {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
        borderPaint.setColor(lineColor);
        // 153 of 255 gives 60% opacity, and the stroke is 2 dp through the display density.
        borderPaint.setAlpha(153);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(arrowBitmap, (getWidth() - arrowBitmap.getWidth()) / 2f, (getHeight() - arrowBitmap.getHeight()) / 2f, bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableTouch) return super.onTouchEvent(event);
        if (onTouchDeleget != null) onTouchDeleget.onTouch(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = getX();
                touchDownRawX = event.getRawX();
                // Stops the parent from intercepting the horizontal drag, for example as a scroll.
                // The block is lifted again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (parentView != null) {
                    float changeX = event.getRawX() - touchDownRawX;
                    // Example: with a 400 px parent, percent 0.5 and a 48 px arrow, the threshold
                    // is 152. A 160 px release animates to the end and calls onSlide, while a 100
                    // px release resets and reports 0. Cancel is treated like up.
                    if (changeX > parentView.getWidth() * slideOverPercent - arrowBitmap.getWidth()) {
                        animateToEnd(changeX);
                        if (slidingCallback != null) slidingCallback.onSlide();
                    } else {
                        reset();
                        if (processListener != null) processListener.onProcess(0);
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                onDrag(event.getRawX() - touchDownRawX);
            default:
                break;
        }
        return true;
    }

    private void animateToEnd(float changeX) {
        if (parentView == null) {
            parentView = (ViewGroup) getParent();
        }
        // The end position leaves marginRight on both sides; for example, parent 400, view 60 and
        // margin 40 give 260. The animator starts on its own.
        this
                .animate()
                .translationX(parentView.getWidth() - getWidth() - 2 * marginRight)
                .setDuration(100);
    }

    private void onDrag(float changeX) {
        // Leftward drags are ignored completely, including progress updates.
        if (changeX < 0) return;
        if (parentView == null) {
            parentView = (ViewGroup) getParent();
        }
        // Progress is position divided by travel range. For example, startX 40, drag 100, parent
        // 400, width 60 and margin 40 give 140/300 ≈ 0.47. It is reported before the bounds
        // checks, so it can exceed 1.
        if (processListener != null)
            processListener.onProcess((startX + changeX) / (parentView.getWidth() - getMeasuredWidth() - marginRight));
        // Positions past either limit leave X where it was rather than pinning the view to the
        // edge.
        if (startX + changeX > parentView.getWidth() - getMeasuredWidth() - marginRight) return;
        if (startX + changeX < 0) return;
        setX(startX + changeX);
    }

    public void reset() {
        // Cancels any running end animation before the view moves back to marginRight.
        this.animate().cancel();
        clearAnimation();
        setX(0 + marginRight);
    }

    public void setSlidingCallback(SlidingCallback slidingCallback) {
        this.slidingCallback = slidingCallback;
    }

    public void setOnTouchDeleget(OnTouchDeleget onTouchDeleget) {
        this.onTouchDeleget = onTouchDeleget;
    }

    public void setProcessListener(ProcessListener listener) {
        this.processListener = listener;
    }

    public void setMarginRight(int marginRight) {
        // The new margin takes effect on position only at the next drag, reset or end animation.
        this.marginRight = marginRight;
        invalidate();
    }

    public float getMargin() {
        return this.marginRight;
    }

    public interface SlidingCallback {

        void onSlide();
    }

    public interface ProcessListener {

        void onProcess(float progress);
    }
}

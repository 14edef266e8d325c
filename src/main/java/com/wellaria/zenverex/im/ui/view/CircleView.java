/*
 * Draws a circular countdown: a full track ring, a progress arc that grows clockwise from the top,
 * and in the centre either a bitmap or, near the end, the remaining whole seconds. A cancel flag
 * replaces all of this with a cancel bitmap. start runs a linear ValueAnimator from the current
 * progress to the maximum, with a duration equal to that gap, so one progress unit is one
 * millisecond. Each tick updates the listener and redraws. When the animation ends or is
 * cancelled, progress returns to zero.
 */
package com.wellaria.zenverex.im.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.utils.DisplayUtils;

public class CircleView extends View {
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context here.
     */
    private int strokeWidth = DisplayUtils.dp2px(getContext(), 4);//默认画笔宽度
    private float leftTimeSize = DisplayUtils.sp2px(getContext(), 36);

    /**
     * A color resource id, resolved to a color on every draw.
     */
    private int strokeColor = R.color.color_656666;//画笔颜色
    private int centerX = 100;//圆心x坐标
    private int centerY = 100;//圆心y坐标
    private int radius = 50;//半径
    private int pading = 1;//padding值，可用于软件适配
    private Paint paint;
    private boolean cancel;

    private RectF oval;//画圆所在的矩形区域
    private Path path;

    private Bitmap centerBitmap;
    private Bitmap cancelBitmap;
    private Rect rect;

    private int progressColor = Color.WHITE;
    private int currentProgress = 0;
    /**
     * Both the arc sweep and the countdown digits are computed against this value; setMax does not
     * request a redraw.
     */
    private int maxProgress = 10000;
    private ValueAnimator anim = null;
    private OnProgressListener mProgressListener;

    public CircleView(Context context) {
        super(context);
        initView(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setStyle(Style.FILL);// 设置实心
        paint.setAntiAlias(true);
        oval = new RectF();
        path = new Path();

        centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.im_ic_record_center);
        cancelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.im_ic_cancel);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = this.getHeight();
        int width = this.getWidth();
        // Cached from the size at the first draw and used only to place the countdown text.
        if (rect == null) {
            rect = new Rect(0, 0, width, height);
        }

        centerX = width / 2;
        centerY = height / 2;

        if (cancel) {
            canvas.drawBitmap(cancelBitmap, (centerX - cancelBitmap.getWidth() / 2) * 1.0f, (centerY - cancelBitmap.getHeight() / 2) * 1.0f, paint);
        } else {
            radius = centerX - pading;
            // Inset by padding plus stroke width on every side so the stroke stays inside the
            // view.
            oval.set(pading + strokeWidth * 1.0f
                    , pading + strokeWidth * 1.0f
                    , width - pading - strokeWidth * 1.0f
                    , height - pading - strokeWidth * 1.0f);

            paint.setAntiAlias(true);
            paint.setStyle(Style.STROKE);//设置空心
            paint.setColor(getResources().getColor(strokeColor));
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);
            // The track ring starts at -90 degrees, which is the top, and sweeps the full circle
            // in the stroke color.
            canvas.drawArc(oval, -90, 360, false, paint);
            paint.setColor(progressColor);
            // The sweep is proportional to progress; for example, 15000 of 60000 gives 90 degrees,
            // drawn clockwise from the top over the track.
            canvas.drawArc(oval, -90, currentProgress * 360.0f / maxProgress, false, paint);

            paint.setStyle(Style.FILL);
            path.addCircle(centerX, centerY, (radius - strokeWidth) * 1.0f, Path.Direction.CCW);
            int leftProgress = maxProgress - currentProgress;
            // With millisecond units, digits appear only in the last 10000 ms; before that the
            // centre bitmap is drawn.
            if (leftProgress <= 10000) {
                paint.setColor(Color.WHITE);
                paint.setTextSize(leftTimeSize);
                paint.setStyle(Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // Offset from the centre line to the baseline so the glyph box is centred
                // vertically.
                float dis = ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
                // Remaining milliseconds become whole seconds plus one; for example, 9500 gives 10
                // and 0 gives 1.
                canvas.drawText((leftProgress / 1000 + 1) + "", rect.centerX(), rect.centerY() + dis, paint);
            } else {
                canvas.drawBitmap(centerBitmap, (centerX - centerBitmap.getWidth() / 2) * 1.0f, (centerY - centerBitmap.getHeight() / 2) * 1.0f, paint);
            }
        }
    }

    public void setProgress(final int process) {
        currentProgress = process;
        invalidate();
    }

    public void showCancel() {
        cancel = true;
        invalidate();
    }

    public void setMax(int maxDuration) {
        maxProgress = maxDuration;
    }

    public void start() {
        cancel = false;
        try {
            // The duration equals the remaining units, so progress advances about one unit per
            // millisecond from current to max.
            anim = ValueAnimator.ofInt(currentProgress, maxProgress).setDuration(maxProgress - currentProgress);
            anim.setInterpolator(new LinearInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int process = (int) animation.getAnimatedValue();

                    if (mProgressListener != null) {
                        mProgressListener.onProcess(process);
                    }
                    setProgress(process);
                }
            });

            anim.addListener(new ProgressAnimListener());
            anim.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ProgressAnimListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationRepeat(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Resets to zero so the next draw shows an empty arc, and the listener gets zero as
            // the finish signal.
            setProgress(0);
            if (mProgressListener != null) {
                mProgressListener.onProcess(0);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            // The platform also calls onAnimationEnd after cancelling a started animator, so the
            // listener still receives zero.
            setProgress(0);
        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

    }

    public void reset() {
        // Cancelling drives progress back to zero and triggers a redraw through
        // ProgressAnimListener.
        if (anim != null) {
            anim.cancel();
        }

        cancel = false;
    }

    public void restore() {
        // Clears only the cancel overlay; the running animation and the progress stay as they are.
        cancel = false;
        invalidate();
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        mProgressListener = onProgressListener;
    }

    interface OnProgressListener {
        void onProcess(int process);
    }
}

/*
 * Draws a circular countdown: a pale full ring, an orange arc with a dot at its end, and the
 * remaining time as m:ss in the centre. It has two modes. startCountDown advances its own second
 * counter. startCountDownForShare derives the position from server time inside a 180-second window
 * after a given start. Both modes run a once-per-second task on a single-thread scheduled
 * executor; each tick writes mCurrentProgress and mText and calls postInvalidate, and onDraw reads
 * them. When time runs out, the listener call and the executor shutdown are posted to the main
 * thread. onLayout must run before drawing, because it sets the oval and radius.
 */
package com.wellaria.zenverex.xlsctx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class CircleClockView extends View {

    private static final String TAG = "CircleClockView";

    /**
     * onLayout insets the oval by half of this width so the stroke stays inside the view. The end
     * dot's radius of 2.25 is also half of it.
     */
    private final float mCircleBorderWidth = 4.5f;
    /**
     * Orange stroke used for the arc and the end dot.
     */
    private final Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pale stroke used for the full 360° track underneath.
     */
    private final Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint();
    private final RectF mRectF = new RectF();
    /**
     * mTotalTime is the countdown length in seconds and mCount the seconds counted by
     * startCountDown. Progress is mCount / mTotalTime of a full turn.
     */
    private int mTotalTime = 180, mCount = 0;
    /**
     * Degrees in a full turn, used both as the sweep of the full ring and as the progress scale.
     */
    public static final int PI = 360;
    /**
     * mCurrentProgress is the elapsed angle in degrees (0 to 360), written by the timer thread and
     * read in onDraw. mRadius is set in onLayout.
     */
    private float mCurrentProgress, mRadius;
    private String mText = "";
    private Handler mHandler;
    /**
     * One worker thread runs the per-second tick. Once shut down it cannot take tasks, so both
     * start methods replace it with a new one.
     */
    private ScheduledExecutorService mExecutorService = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "CircleClockView");
        }
    });

    /**
     * Set by either start method and not cleared anywhere in this class. After the first start,
     * later calls schedule no new task.
     */
    private boolean isRunning = false;
    /**
     * Wall-clock time of the last regular tick, used to add seconds lost when ticks run late.
     */
    private long mLastSystemTime = 0;
    private OnCountDownFinishListener mListener;

    public CircleClockView(Context context) {
        this(context, null);
    }

    public CircleClockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Main-looper handler, so visibility changes and listener calls made from the worker
        // thread run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());

        mPaint1.setAntiAlias(true);
        mPaint1.setColor(Color.parseColor("#F67600"));
        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setStrokeWidth(mCircleBorderWidth);

        mPaint2.setAntiAlias(true);
        mPaint2.setColor(Color.parseColor("#FFE7E9"));
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setStrokeWidth(mCircleBorderWidth);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(DeviceUtils.dp2px(10.0F));
        mTextPaint.setColor(Color.parseColor("#F67600"));
    }

    /**
     * Minutes wrap at 60 and hours are dropped. For example, 125 gives "2:05" and 3725 also gives
     * "2:05"; zero or negative gives "0:00".
     */
    private String getTimeStr(long useCarTime) {
        if (useCarTime <= 0) {
            return "0:00";
        }

        final long m = (useCarTime / 60) % 60;
        final long s = useCarTime % 60;
        String sm = String.valueOf(m);
        String ss = String.valueOf(s);
        if (ss.length() == 1) {
            ss = "0" + ss;
        }

        return sm + ":" + ss;
    }

    /**
     * Posted so the worker thread can call it.
     */
    private void setViewVisible(final boolean visible) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void onDestroy() {
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            LogUtils.d(TAG, "销毁倒计时view this = " + this);
            mExecutorService.shutdownNow();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The orange arc starts at the top and sweeps counter-clockwise over 360 minus the
        // progress. It therefore covers the time still left and shrinks as progress grows.
        super.onDraw(canvas);
        // 画带颜色的圆环，总长(360)一周
        canvas.drawArc(mRectF, 0, PI, false, mPaint2);
        // Start from顶部
        canvas.drawArc(mRectF, -90, mCurrentProgress - PI, false, mPaint1);
        // 圆环进度末端增加一个点
        int dot = (int) (mCurrentProgress + 270);
        // The arc's end angle is -90 - (360 - progress), which equals progress + 270 modulo 360.
        // For example, progress 90 gives 360°: cos 1 and sin 0, the rightmost point of the ring.
        float dotX = (float) (mRectF.centerX() + mRadius * Math.cos(dot * Math.PI / 180));
        float dotY = (float) (mRectF.centerY() + mRadius * Math.sin(dot * Math.PI / 180));
        canvas.drawCircle(dotX, dotY, 2.25f, mPaint1);
        // 文字
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // The baseline is moved from the oval's centre by half of top + bottom of the font
        // metrics, which centres the glyph box vertically.
        int baseline = (int) ((mRectF.bottom + mRectF.top - fontMetrics.bottom - fontMetrics.top) / 2);
        // 居中绘制
        canvas.drawText(mText, mRectF.centerX(), baseline, mTextPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The dot uses this width-based radius on both axes, so it lies on the ring when the view
        // is square.
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int padding = 4;
        float DELTA = mCircleBorderWidth / 2;
        // Each side is inset by 4 + 2.25 = 6.25. A 60-pixel square gives the oval 6.25 to 53.75
        // and a radius of 23.75.
        mRectF.set(padding + DELTA, padding + DELTA, w - DELTA - padding, h - DELTA - padding);
        mRadius = w / 2f - DELTA - padding;
    }

    public void setCountDownListener(OnCountDownFinishListener listener) {
        mListener = listener;
    }

    public interface OnCountDownFinishListener {
        void onCountDownFinished();
    }

    /**
     * Passing false does nothing. Passing true stops ticking and hides the view on the main
     * thread.
     */
    public void shutdownCountDown(boolean isCountDownFinished) {
        if (isCountDownFinished) {
            if (mExecutorService != null && !mExecutorService.isShutdown()) {
                LogUtils.logInfo(TAG, "shutdownCountDown schedule");
                mExecutorService.shutdownNow();
            }
            setViewVisible(false);
        }
    }

    /**
     * Returns without change if remainingTime exceeds totalTime. Otherwise the seconds already
     * elapsed are added to mCount. For example, total 180 and remaining 120 add 60. A second call
     * while running adds its elapsed seconds again and resets mTotalTime.
     */
    public void startCountDown(int totalTime, int remainingTime) {
        LogUtils.d(TAG, "startCountDown this = " + this + " , totalTime = " + totalTime + ",remainTime = " + remainingTime + " , isRunning = " + isRunning);
        if (totalTime < remainingTime) {
            return;
        }
        mTotalTime = totalTime;
        int remain = totalTime - remainingTime;
        if (remain > 0) {
            mCount += remain;
        }

        if (!isRunning) {
            isRunning = true;
            mLastSystemTime = System.currentTimeMillis();

            // onDestroy, shutdownCountDown and the finish path all shut the executor down.
            if (mExecutorService.isShutdown()) {
                mExecutorService = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        return new Thread(r, "CircleClockView");
                    }
                });
            }
            // The first tick runs at once, then one second after each tick ends.
            mExecutorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    mCount++;

                    // Whole seconds since the last regular tick. If more than 1, ticks ran late,
                    // so they are added on top of the increment: a 3-second gap adds 1 + 3 = 4.
                    final int remain = (int) ((System.currentTimeMillis() - mLastSystemTime) / 1000);
                    if (remain > 1) {
                        mCount += remain;
                    }

                    // Once time is up, the listener and shutdown are posted. Without a listener or
                    // handler, the task keeps ticking here and does nothing.
                    if (mCurrentProgress > CircleClockView.PI || mCount > mTotalTime) {
                        if (mListener != null && mHandler != null) {
                            LogUtils.d(TAG, "handleMessage this = " + CircleClockView.this + " , mCount = " + mCount
                                    + ", mTotalTime = " + mTotalTime);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onCountDownFinished();
                                    if (mExecutorService != null) {
                                        mExecutorService.shutdownNow();
                                    }
                                }
                            });
                        }
                    } else {
                        // 转过的角度=动画时间*360.当前转过的时间X=当前时间Y*360/总共时间
                        float currentAngle = (float) mCount / mTotalTime;
                        // For example, total 180 and mCount 61 give 122° and the text "1:59".
                        mCurrentProgress = currentAngle * CircleClockView.PI;
                        mText = getTimeStr((long) (mTotalTime - mCount));
                        // Ticks run off the main thread, so the redraw is posted.
                        postInvalidate();
                        // Only updated on a regular tick.
                        mLastSystemTime = System.currentTimeMillis();
                    }
                }
            }, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * useCarTime is compared with server time in seconds. The ring is hidden before it, counts
     * down during the 180 seconds after it, and then finishes. mCount and mTotalTime play no part
     * here and are only logged.
     */
    public void startCountDownForShare(final long useCarTime) {
        LogUtils.d(TAG, "startCountDownForShare useCarTime = " + useCarTime + " , isRunning = " + isRunning
                + " , this = " + this);
        if (!isRunning) {
            isRunning = true;
            if (mExecutorService.isShutdown()) {
                mExecutorService = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        return new Thread(r, "CircleClockView");
                    }
                });
            }
            mExecutorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // Server time in milliseconds is turned into seconds to match useCarTime.
                    long currentTime = DelegateContext.getServerTimeMillis() / 1000;
                    long subTime = currentTime - useCarTime;
                    if (subTime < 0) {
                        LogUtils.d(TAG, "startCountDown 未到用车时间1 = ");
                        setViewVisible(false);
                    } else if (subTime <= 180) {
                        // 显示倒计时
                        setViewVisible(true);
                        long leaveTime = (useCarTime + 180) - currentTime;
                        LogUtils.d(TAG, "startCountDown 倒计时时间 = " + leaveTime);
                        // Elapsed share of 180 seconds. For example, 45 seconds after useCarTime
                        // leaves 135, which gives progress 90° and the text "2:15".
                        mCurrentProgress = (((180 - leaveTime) / 180.0f) * CircleClockView.PI);
                        mText = getTimeStr(leaveTime);
                        postInvalidate();
                    } else {
                        // More than 180 seconds have passed.
                        if (mListener != null && mHandler != null) {
                            LogUtils.d(TAG, "handleMessage this = " + CircleClockView.this + " , mCount = " + mCount
                                    + ", mTotalTime = " + mTotalTime);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onCountDownFinished();
                                    if (mExecutorService != null) {
                                        mExecutorService.shutdownNow();
                                    }
                                }
                            });
                        }
                    }
                }
            }, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }
}
